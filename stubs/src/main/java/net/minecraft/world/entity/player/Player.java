// Stand-in for the game's player: inventory, open menu, hands and effects.
package net.minecraft.world.entity.player;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public final SimpleContainer inventory = new SimpleContainer(36);
    /** The player's own inventory menu, open when no other is. */
    public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu(inventory);
    /** The open menu. */
    public AbstractContainerMenu f_36096_ = f_36095_;
    public ItemStack mainHand = ItemStack.f_41583_;
    public ItemStack offHand = ItemStack.f_41583_;
    public final Set<MobEffect> effects = new HashSet<>();

    public Player(Level level, UUID uuid) { super(level, uuid); }

    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21206_() { return offHand; }
    public boolean m_21023_(MobEffect effect) { return effects.contains(effect); }
}
