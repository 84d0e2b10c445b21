// Stand-in for the game's GUI drawing: records items, textures and tooltips in RenderSystem.DRAWN.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    /** Blit: a texture that is not on the class path is reported missing. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        String file = "assets/" + texture.m_135827_() + "/" + texture.path();
        boolean found = ClassLoader.getSystemResource(file) != null;
        RenderSystem.DRAWN.add((found ? "texture " : "MISSING texture ") + texture + " at " + x + "," + y);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) RenderSystem.DRAWN.add("item " + stack + " at " + x + "," + y);
    }

    public void renderTooltip(ItemStack stack, int x, int y) {
        RenderSystem.DRAWN.add("tooltip " + stack + " at " + x + "," + y);
    }
}
