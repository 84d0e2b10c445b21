// Stand-in for the game's container screen: renders each slot, then the tooltip of the slot under the mouse.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike the game, which also requires an empty cursor stack, this stub shows the tooltip even
 * while a stack is carried.
 */
public class AbstractContainerScreen<T extends AbstractContainerMenu> {
    private final T menu;
    /** The slot under the mouse. */
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu) { this.menu = menu; }

    public T m_6262_() { return menu; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY) {
        f_97734_ = null;
        for (Slot slot : menu.f_38839_) {
            renderSlot(graphics, slot);
            if (mouseX >= slot.f_40220_ && mouseX < slot.f_40220_ + 16 && mouseY >= slot.f_40221_ && mouseY < slot.f_40221_ + 16) f_97734_ = slot;
        }
        renderTooltip(graphics, mouseX, mouseY);
    }

    private void renderSlot(GuiGraphics graphics, Slot slot) {
        ItemStack stack = slot.m_7993_();
        graphics.renderItem(stack, slot.f_40220_, slot.f_40221_);
    }

    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97734_ != null && f_97734_.m_6657_()) graphics.renderTooltip(f_97734_.m_7993_(), mouseX, mouseY);
    }
}
