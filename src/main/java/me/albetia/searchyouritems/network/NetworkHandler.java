/*
 * Sets up the mod's single network channel and registers its two packet types, so init must run
 * before anything is sent on CHANNEL.
 */
package me.albetia.searchyouritems.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL = "1";
    public static SimpleChannel CHANNEL;

    public static void init() {
        // Both sides report protocol "1" and accept a peer only when its version equals it
        // exactly.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("searchyouritems", "main"),
                () -> PROTOCOL,
                PROTOCOL::equals,
                PROTOCOL::equals
        );

        // Ids follow registration order, 0 for progress and 1 for tracking, so both sides must
        // register in the same order.
        int id = 0;
        CHANNEL.registerMessage(id++, SearchProgressPacket.class,
                SearchProgressPacket::encode,
                SearchProgressPacket::decode,
                SearchProgressPacket::handle
        );
        CHANNEL.registerMessage(id++, SearchTrackPacket.class,
                SearchTrackPacket::encode,
                SearchTrackPacket::decode,
                SearchTrackPacket::handle
        );
    }
}
