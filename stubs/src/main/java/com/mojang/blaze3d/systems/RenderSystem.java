// Stand-in for the game's render state: nothing is rendered, what is drawn is recorded here.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class RenderSystem {
    /** What GuiGraphics and the tesselator drew, in order, for a run to print. */
    public static final List<String> DRAWN = new ArrayList<>();

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void setShader(Supplier<?> shader) {}
}
