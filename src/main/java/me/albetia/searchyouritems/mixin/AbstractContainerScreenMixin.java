/*
 * Handles client-side rendering for tracked container menus. Any slot inside the tracked range
 * whose progress entry is below 1.0 is drawn as empty, covered with an unsearched-slot texture,
 * and denied a tooltip. Progress comes from the same per-slot map the menu mixin stores, and a
 * missing entry counts as 0. While progress is above zero but below one, a white arc spins over
 * the slot.
 */
package me.albetia.searchyouritems.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import me.albetia.searchyouritems.server.loot.SearchTrackedMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerScreen.class)
public class AbstractContainerScreenMixin {

    /**
     * This shadowed screen field supplies the slot index that decides whether the tooltip is
     * suppressed, and it may be null.
     */
    @Shadow protected Slot f_97734_;

    /**
     * A 16 by 16 texture drawn at the slot's top-left corner, covering exactly one slot.
     */
    @Unique private static final ResourceLocation SEARCHYOURITEMS_OVERLAY =
            new ResourceLocation("searchyouritems", "textures/gui/unsearched_slot.png");

    // Trick the renderer into drawing air instead of the item in unexamined slots
    @ModifyVariable(
        method = "renderSlot",
        at = @At(value = "STORE"),
        ordinal = 0
    )
    private ItemStack searchyouritems$hideUnsearchedItem(ItemStack itemStack, GuiGraphics graphics, Slot slot) {
        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
        // Empty stacks are returned as they are, since there is nothing to hide.
        if (itemStack.m_41619_()) return itemStack;

        if (self.m_6262_() instanceof SearchTrackedMenu tracked) {
            int trackedSize = tracked.searchyouritems$getTrackedSize();
            if (trackedSize > 0 && slot.f_40219_ < trackedSize) {
                float p = tracked.searchyouritems$getProgressMap().getOrDefault(slot.f_40219_, 0f);
                // The item stays hidden until progress reaches 1.0; a slot absent from the map
                // counts as 0.
                if (p < 1.0f) {
                    return ItemStack.f_41583_;
                }
            }
        }
        return itemStack;
    }

    // Draw the unsearched overlay and progress ring after the slot is rendered
    @Inject(method = "renderSlot", at = @At("TAIL"))
    private void searchyouritems$renderSearchOverlay(GuiGraphics graphics, Slot slot, CallbackInfo ci) {
        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;

        if (self.m_6262_() instanceof SearchTrackedMenu tracked) {
            int trackedSize = tracked.searchyouritems$getTrackedSize();
            if (trackedSize <= 0 || slot.f_40219_ >= trackedSize) return;

            // No overlay is drawn when slot.m_6657_() is false.
            if (!slot.m_6657_()) return;

            float p = tracked.searchyouritems$getProgressMap().getOrDefault(slot.f_40219_, 0f);

            if (p >= 1.0f) return;

            int sx = slot.f_40220_;
            int sy = slot.f_40221_;

            // Shift Z to 400 so the overlay renders above the slot contents
            graphics.m_280168_().m_85836_();
            // The translate sits between a push and a pop, so the raised depth applies only to
            // this overlay and does not carry into later slots.
            graphics.m_280168_().m_252880_(0, 0, 400);
            graphics.m_280163_(SEARCHYOURITEMS_OVERLAY, sx, sy, 0, 0, 16, 16, 16, 16);
            graphics.m_280168_().m_85849_();

            // Spinning ring shown while the slot is being searched
            float time = (System.currentTimeMillis() % 200000L) / 1000.0F;
            // Time wraps every 200,000 ms to keep the float precise. The start angle then advances
            // 1.5 radians per second and wraps at one turn. At 10,000 ms, time is 10 and start is
            // 15 mod 6.283, about 2.43 radians.
            float start = (time * 1.5F) % (float)(2 * Math.PI);
            float sweep = (float)(Math.PI * 1.6); // 288-degree arc

            // The ring appears only once searching has started; a slot at exactly 0 shows just the
            // overlay.
            if (p > 0.0F) {
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_252880_(0, 0, 410); // On top of our tinted overlay
                // The ring is centred 8 pixels into the 16 pixel slot on both axes. It is 2 pixels
                // thick, between radii 5.5 and 7.5, and drawn in opaque white.
                drawRingArc(graphics, sx + 8, sy + 8, 7.5F, 5.5F, start, sweep, 0xFFFFFFFF);
                graphics.m_280168_().m_85849_();
            }
        }
    }

    /**
     * Draws an arc band as one triangle strip. For each of 33 evenly spaced angles across the
     * sweep it emits an outer vertex and then an inner one, so 32 segments give 66 vertices. The
     * colour arrives as packed ARGB, and positions go through the current pose, so the caller's
     * translate applies.
     */
    private void drawRingArc(GuiGraphics graphics, float cx, float cy, float outerR, float innerR,
                             float startAngle, float sweepAngle, int color) {
        Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();
        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8)  & 0xFF;
        int b =  color        & 0xFF;

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        // Blending is switched on so the alpha channel takes effect, and switched off again after
        // the draw.
        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::m_172811_);
        buf.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);

        int segments = 32;
        // Using <= adds the closing pair of vertices at the far end of the sweep.
        for (int i = 0; i <= segments; i++) {
            float t = (float) i / segments;
            float ang = startAngle + sweepAngle * t;
            float cos = (float) Math.cos(ang);
            float sin = (float) Math.sin(ang);
            float ox = cx + cos * outerR;
            float oy = cy + sin * outerR;
            float ix = cx + cos * innerR;
            float iy = cy + sin * innerR;
            buf.m_252986_(pose, ox, oy, 0).m_6122_(r, g, b, a).m_5752_();
            buf.m_252986_(pose, ix, iy, 0).m_6122_(r, g, b, a).m_5752_();
        }

        tess.m_85914_();
        RenderSystem.disableBlend();
    }

    /**
     * Cancelling at HEAD skips the whole tooltip for an unsearched tracked slot, so hovering
     * reveals nothing.
     */
    @Inject(method = "renderTooltip(Lnet/minecraft/client/gui/GuiGraphics;II)V", at = @At("HEAD"), cancellable = true)
    private void searchyouritems$hideTooltip(GuiGraphics graphics, int mouseX, int mouseY, CallbackInfo ci) {
        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
        if (self.m_6262_() instanceof SearchTrackedMenu tracked) {
            if (this.f_97734_ == null) return;
            int trackedSize = tracked.searchyouritems$getTrackedSize();
            if (trackedSize > 0 && this.f_97734_.f_40219_ < trackedSize) {
                float p = tracked.searchyouritems$getProgressMap().getOrDefault(this.f_97734_.f_40219_, 0f);
                if (p < 1.0f) {
                    ci.cancel();
                }
            }
        }
    }
}
