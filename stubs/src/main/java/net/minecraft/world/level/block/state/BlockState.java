// Stand-in for the game's block state.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public record BlockState(Block block) {
    public Block m_60734_() { return block; }
    public SoundType m_60827_() { return block.soundType(); }
}
