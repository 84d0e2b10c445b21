/*
 * Gives every container menu a record of the block position, dimension and slot count it searches,
 * plus a per-slot progress map, all exposed through SearchTrackedMenu. On the server, a click on a
 * slot inside that tracked range is cancelled before the menu handles it. The click goes through
 * only when saved search data marks that slot as discovered for the clicking player. Menus that
 * were never given tracking data behave as normal.
 */
package me.albetia.searchyouritems.mixin;

import java.util.HashMap;
import java.util.Map;

import me.albetia.searchyouritems.server.loot.SearchSavedData;
import me.albetia.searchyouritems.server.loot.SearchTrackedMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin that adds search-tracking data to every AbstractContainerMenu
 * and guards against interactions with undiscovered slots.
 */
@Mixin(AbstractContainerMenu.class)
public class AbstractContainerMenuMixin implements SearchTrackedMenu {

    @Unique private BlockPos searchyouritems$pos;
    @Unique private ResourceKey<Level> searchyouritems$dimension;
    /**
     * A value of -1 marks an untracked menu; the click guard skips any size of zero or less.
     */
    @Unique private int searchyouritems$trackedSize = -1;
    /**
     * Maps slot index to search progress. The screen mixin treats 1.0 or more as fully searched
     * and a missing entry as 0.
     */
    @Unique private final Map<Integer, Float> searchyouritems$progress = new HashMap<>();

    @Override
    public void searchyouritems$setTracking(BlockPos pos, ResourceKey<Level> dimension, int size) {
        this.searchyouritems$pos = pos;
        this.searchyouritems$dimension = dimension;
        this.searchyouritems$trackedSize = size;
    }

    @Override public BlockPos searchyouritems$getTrackingPos() { return searchyouritems$pos; }
    @Override public ResourceKey<Level> searchyouritems$getTrackingDimension() { return searchyouritems$dimension; }
    @Override public int searchyouritems$getTrackedSize() { return searchyouritems$trackedSize; }
    @Override public Map<Integer, Float> searchyouritems$getProgressMap() { return searchyouritems$progress; }
    /**
     * Overwrites any earlier value for the slot; no clamping is done here.
     */
    @Override public void searchyouritems$updateProgress(int slot, float p) { searchyouritems$progress.put(slot, p); }

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void searchyouritems$guardUndiscovered(int slotId, int dragType, ClickType clickType, Player player, CallbackInfo ci) {
        // Client-side clicks pass through untouched; only the server copy of the menu is guarded.
        if (!(player instanceof ServerPlayer sp)) return;
        if (searchyouritems$pos == null || searchyouritems$dimension == null || searchyouritems$trackedSize <= 0) return;

        // Ignore slots outside the tracked container
        if (slotId < 0 || slotId >= searchyouritems$trackedSize) return;

        ServerLevel level = sp.m_284548_();
        // A tracked position in another dimension does not apply to this level, so the click is
        // allowed rather than looked up.
        if (!level.m_46472_().equals(searchyouritems$dimension)) return;

        SearchSavedData data = SearchSavedData.get(level);
        // Cancelling at HEAD skips all of clicked, so swaps, shift-clicks and pickups on that slot
        // do nothing.
        if (!data.isDiscovered(sp.m_20148_(), searchyouritems$pos, slotId)) {
            // Slot not yet discovered -- block the interaction entirely
            ci.cancel();
        }
    }
}
