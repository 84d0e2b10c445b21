// Stand-in for the game's tesselator: ending a buffer records its shape instead of drawing it.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }
    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        RenderSystem.DRAWN.add(builder.mode + " of " + builder.vertices + " vertices");
    }
}
