// Stand-in for the game's item stack.
package net.minecraft.world.item;

public class ItemStack {
    /**
     * The empty stack has a null item, where the game's empty stack holds air.
     */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return item == null || count <= 0; }
    public int m_41613_() { return count; }
    public Item m_41720_() { return item; }
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }

    /** Same item, whatever the count. */
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.item == b.item; }

    public ItemStack copy() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }

    @Override public String toString() { return m_41619_() ? "empty" : count + " " + item; }
}
