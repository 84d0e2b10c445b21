// Stand-in for the game's NBT tag.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {}
