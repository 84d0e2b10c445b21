// Stand-in for the game's items that the mod names; each is named after its field.
package net.minecraft.world.item;

public class Items {
    /**
     * Each item's name, and so its toString, is the field name, not the game's registry id.
     */
    public static final Item f_41870_ = new Item("f_41870_");
    public static final Item f_41911_ = new Item("f_41911_");
    /** Torch. */
    public static final Item f_42000_ = new Item("f_42000_");
    /** Soul torch. */
    public static final Item f_42053_ = new Item("f_42053_");
    public static final Item f_42398_ = new Item("f_42398_");
    public static final Item f_42401_ = new Item("f_42401_");
    public static final Item f_42416_ = new Item("f_42416_");
    public static final Item f_42417_ = new Item("f_42417_");
    public static final Item f_42454_ = new Item("f_42454_");
    public static final Item f_42516_ = new Item("f_42516_");
    public static final Item f_42517_ = new Item("f_42517_");
    public static final Item f_42587_ = new Item("f_42587_");
    public static final Item f_42649_ = new Item("f_42649_");
    public static final Item f_42749_ = new Item("f_42749_");
}
