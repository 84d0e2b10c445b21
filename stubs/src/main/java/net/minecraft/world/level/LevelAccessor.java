// Stand-in for the game's level access, as block events hand it out.
package net.minecraft.world.level;

public interface LevelAccessor {}
