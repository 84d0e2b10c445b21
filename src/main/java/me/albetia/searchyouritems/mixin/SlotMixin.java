/*
 * Makes a slot refuse pickup on the server under three conditions: the player's open menu is
 * tracked, the slot's index lies inside the tracked range, and saved search data does not mark
 * that slot as discovered for the player. Any missing tracking value, or a level in another
 * dimension, leaves the normal result in place.
 */
package me.albetia.searchyouritems.mixin;

import me.albetia.searchyouritems.server.loot.SearchSavedData;
import me.albetia.searchyouritems.server.loot.SearchTrackedMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into Slot that blocks taking items from slots the
 * player has not yet searched.
 */
@Mixin(Slot.class)
public abstract class SlotMixin {

    @Shadow public int f_40219_;

    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void searchyouritems$blockUndiscovered(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (!(player instanceof ServerPlayer sp)) return;
        // Tracking is read from the player's menu field f_36096_, not from the slot itself.
        if (!(sp.f_36096_ instanceof SearchTrackedMenu tracked)) return;

        int trackedSize = tracked.searchyouritems$getTrackedSize();
        if (trackedSize <= 0) return;

        // Only guard container slots (not player inventory)
        int idx = this.f_40219_;
        // With a tracked size of 27, index 26 is checked and index 27 is not.
        if (idx < 0 || idx >= trackedSize) return;

        BlockPos pos = tracked.searchyouritems$getTrackingPos();
        ResourceKey<Level> dim = tracked.searchyouritems$getTrackingDimension();
        if (pos == null || dim == null) return;

        ServerLevel level = sp.m_284548_();
        if (!level.m_46472_().equals(dim)) return;

        SearchSavedData data = SearchSavedData.get(level);
        if (!data.isDiscovered(sp.m_20148_(), pos, idx)) {
            // Forcing false at HEAD skips the normal pickup check entirely; discovered slots fall
            // through to it unchanged.
            cir.setReturnValue(false);
        }
    }
}
