// Stand-in for the game's block.
package net.minecraft.world.level.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this);
    private final SoundType soundType;

    /**
     * The game's Block takes a properties builder, not a bare sound type.
     */
    public Block(SoundType soundType) { this.soundType = soundType; }

    /** The block an item places, else air. */
    public static Block m_49814_(Item item) { return item instanceof BlockItem blockItem ? blockItem.m_40614_() : Blocks.f_50016_; }

    public BlockState m_49966_() { return defaultState; }
    public SoundType soundType() { return soundType; }
}
