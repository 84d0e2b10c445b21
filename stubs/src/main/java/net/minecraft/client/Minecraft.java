// Stand-in for the game's client: one per JVM, connected to a player of the integrated server.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The client's player, null until connected. */
    public LocalPlayer f_91074_;

    public static Minecraft m_91087_() { return INSTANCE; }

    /** Joins the server as the given player: the client gets a player of its own with the same id. */
    public static Minecraft connect(ServerPlayer player) {
        INSTANCE.f_91074_ = new LocalPlayer(player.m_20148_());
        player.client = INSTANCE;
        return INSTANCE;
    }
}
