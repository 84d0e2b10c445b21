// Stand-in for the game's entity with an inventory.
package net.minecraft.world.entity.vehicle;

import java.util.UUID;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MinecartChest extends Entity implements Container {
    private final SimpleContainer items;

    /**
     * The game's chest minecart always has 27 slots, while this stub takes any size.
     */
    public MinecartChest(Level level, int size) {
        super(level, UUID.randomUUID());
        items = new SimpleContainer(size);
    }

    @Override public int m_6643_() { return items.m_6643_(); }
    @Override public ItemStack m_8020_(int slot) { return items.m_8020_(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }
}
