// Stand-in for the game's tool or weapon item.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(String name) { super(name); }
}
