// Stand-in for the game's loot container block entity (a chest): its slots and who is viewing it.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items;
    /** Players viewing it: the host counts one up on open, m_5785_ counts one down. */
    public int viewers;

    public RandomizableContainerBlockEntity(BlockEntityType<?> type, int size) {
        super(type);
        items = new SimpleContainer(size);
    }

    @Override public int m_6643_() { return items.m_6643_(); }
    @Override public ItemStack m_8020_(int slot) { return items.m_8020_(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }

    /** Stop open: the player no longer views it. */
    public void m_5785_(Player player) { viewers--; }
}
