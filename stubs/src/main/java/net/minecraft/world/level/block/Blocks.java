// Stand-in for the game's blocks that the mod names.
package net.minecraft.world.level.block;

public class Blocks {
    /** Air. */
    public static final Block f_50016_ = new Block(null);
}
