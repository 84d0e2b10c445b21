// Stand-in for the game's vertex buffer: counts the vertices of the shape being built.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder {
    VertexFormat.Mode mode;
    int vertices;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.vertices = 0;
    }

    public BufferBuilder m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
    public BufferBuilder m_6122_(int r, int g, int b, int a) { return this; }
    public void m_5752_() { vertices++; }
}
