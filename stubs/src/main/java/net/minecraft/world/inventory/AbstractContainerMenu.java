// Stand-in for the game's menu: the slots of each container in order, laid out nine to a row.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    /** The stack on the cursor. */
    public ItemStack carried = ItemStack.f_41583_;

    public AbstractContainerMenu(Container... containers) {
        for (Container container : containers) {
            for (int i = 0; i < container.m_6643_(); i++) {
                int index = f_38839_.size();
                Slot slot = new Slot(container, i, 8 + index % 9 * 18, 18 + index / 9 * 18);
                slot.f_40219_ = index;
                f_38839_.add(slot);
            }
        }
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** A pickup click takes the slot's stack onto an empty cursor, only if the slot allows it. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size() || !carried.m_41619_()) return;
        Slot slot = f_38839_.get(slotId);
        if (!slot.m_6657_() || !slot.mayPickup(player)) return;
        carried = slot.m_7993_();
        slot.set(ItemStack.f_41583_);
    }
}
