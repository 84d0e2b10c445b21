/*
 * Implemented by container menus to carry the position, dimension and slot count of the container
 * being searched; the tick and close handlers read these back, and two further methods expose a
 * per-slot progress map.
 */
package me.albetia.searchyouritems.server.loot;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Interface applied to container menus to track opened container context.
 */
public interface SearchTrackedMenu {
    void searchyouritems$setTracking(BlockPos pos, ResourceKey<Level> dimension, int size);
    BlockPos searchyouritems$getTrackingPos();
    ResourceKey<Level> searchyouritems$getTrackingDimension();
    int searchyouritems$getTrackedSize();
    Map<Integer, Float> searchyouritems$getProgressMap();
    void searchyouritems$updateProgress(int slot, float progress);
}
