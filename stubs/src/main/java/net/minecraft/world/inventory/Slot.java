// Stand-in for the game's menu slot: a view of one slot of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    /** The container; typed Object because the mod tests it with instanceof Container, which Java 17 refuses on a Container. */
    public final Object f_40218_;
    /** Index in the menu. */
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() { return ((Container) f_40218_).m_8020_(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    public void set(ItemStack stack) { ((Container) f_40218_).setItem(slot, stack); }
    public boolean mayPickup(Player player) { return true; }
}
