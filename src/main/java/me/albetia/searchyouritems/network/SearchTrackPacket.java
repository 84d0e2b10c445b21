/*
 * Tells the client which container position, dimension and slot count its open menu is tracking.
 * encode writes position, dimension key and size, and decode reads them back in that order. handle
 * defers applying them to the client's main thread, where they reach the menu only if it is a
 * SearchTrackedMenu.
 */
package me.albetia.searchyouritems.network;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import me.albetia.searchyouritems.server.loot.SearchTrackedMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;

public class SearchTrackPacket {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final BlockPos pos;
    private final ResourceKey<Level> dimension;
    /**
     * Number of slots being tracked at pos.
     */
    private final int size;

    public SearchTrackPacket(BlockPos pos, ResourceKey<Level> dimension, int size) {
        this.pos = pos;
        this.dimension = dimension;
        this.size = size;
    }

    public static void encode(SearchTrackPacket pkt, FriendlyByteBuf buf) {
        buf.m_130064_(pkt.pos);
        buf.m_236858_(pkt.dimension);
        buf.m_130130_(pkt.size);
    }

    public static SearchTrackPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        // The dimension key is read against the dimension registry key, so it comes back as a
        // ResourceKey of Level.
        ResourceKey<Level> dim = buf.m_236801_(Registries.f_256858_);
        int size = buf.m_130242_();
        return new SearchTrackPacket(pos, dim, size);
    }

    public static void handle(SearchTrackPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> applyClient(pkt));
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void applyClient(SearchTrackPacket pkt) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player there is no menu to tag, so the update is discarded.
        if (mc.f_91074_ == null) return;
        if (mc.f_91074_.f_36096_ instanceof SearchTrackedMenu tracked) {
            tracked.searchyouritems$setTracking(pkt.pos, pkt.dimension, pkt.size);
            // Logged at info level each time a menu accepts the tracking data.
            LOGGER.info("Search track packet: pos={} dim={} size={}", pkt.pos, pkt.dimension.m_135782_(), pkt.size);
        }
    }
}
