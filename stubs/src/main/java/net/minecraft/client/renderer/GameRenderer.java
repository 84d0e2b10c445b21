// Stand-in for the game's renderer: names its shaders.
package net.minecraft.client.renderer;

public class GameRenderer {
    /** The position-colour shader. */
    public static String m_172811_() { return "position_color"; }
}
