/*
 * Server-side handlers that let a player reveal, one slot at a time, the contents of containers
 * they did not place. A right-click on a block or container entity records a pending open for that
 * player. Once the opened menu implements SearchTrackedMenu, attachTracking stamps the position,
 * dimension and size on the menu and tells the client. Each server tick then advances progress on
 * one undiscovered, non-empty slot, keeps that progress in the player's persistent data, marks
 * completed slots in SearchSavedData and sends the changed values to that player. Closing the menu
 * wipes the player's per-slot progress, while discovered flags stay in the saved data.
 */
package me.albetia.searchyouritems.server.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.albetia.searchyouritems.config.SearchYourItemsConfig;
import me.albetia.searchyouritems.network.NetworkHandler;
import me.albetia.searchyouritems.network.SearchProgressPacket;
import me.albetia.searchyouritems.network.SearchTrackPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tracks opening of containers. Applies timed slot discovery that persists across reloads.
 */
public class SearchSystem {
    /**
     * Flag written into a block entity's persistent data when a player places it.
     * isNaturalContainer refuses any block entity that carries it, so containers a player placed
     * are never searched.
     */
    public static final String PLAYER_PLACED_TAG = "searchyouritems_player_placed";
    private static final float BASE_SECONDS_PER_SLOT = 2.0F;
    /**
     * Keyed by player UUID, an entry lives from a container right-click until attachTracking
     * succeeds. It is retried on the open event and on every server tick, and the next right-click
     * overwrites it. A tick that finds only the player's own inventory open drops it.
     */
    private final Map<UUID, PendingOpen> pending = new HashMap<>();

    private static final Logger LOGGER = LogManager.getLogger("SearchYourItems");

    @SubscribeEvent
    public void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof Level level) || level.f_46443_) return;
        if (!(event.getEntity() instanceof Player)) return;
        BlockEntity be = level.m_7702_(event.getPos());
        if (be == null) return;
        // isTrackableContainer is used here rather than isNaturalContainer because
        // isNaturalContainer reads the very flag that is about to be set.
        if (!isTrackableContainer(be)) return;
        be.getPersistentData().m_128379_(PLAYER_PLACED_TAG, true);
        be.m_6596_();
    }

    @SubscribeEvent
    public void onBlockBroken(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Runs for every broken block in a server level, not only containers, so the saved entry
        // at that position is dropped whenever anything there breaks.
        SearchSavedData data = SearchSavedData.get(serverLevel);
        data.remove(event.getPos());
    }

    @SubscribeEvent
    public void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // An open with no pending entry was not preceded by a qualifying right-click and is not
        // tracked. If attachTracking fails, the entry stays so the tick handler can retry.
        PendingOpen pendingOpen = pending.get(sp.m_20148_());
        if (pendingOpen == null) return;
        if (attachTracking(sp, pendingOpen)) {
            pending.remove(sp.m_20148_());
        }
    }

    @SubscribeEvent
    public void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockEntity be = level.m_7702_(pos);
        // Player-placed and non-container block entities stop here. No pending entry is made for
        // them, so the menu that opens is never tracked.
        if (!isNaturalContainer(be)) return;
        int size = slotCount(be);
        // slotCount returns 0 when neither the item handler nor the namespace fallback applies.
        if (size <= 0) return;
        SearchSavedData data = SearchSavedData.get((ServerLevel) level);
        // The saved data is sized before the menu exists, and attachTracking sizes it again with
        // the live slot count.
        data.ensureTrackedSize(pos, size);
        // There is one entry per player, so a second right-click before the menu opens replaces
        // the first.
        pending.put(sp.m_20148_(), new PendingOpen(level.m_46472_(), pos, size));
        LOGGER.info("Marked pending open at {} in {} size {}", pos, level.m_46472_().m_135782_(), size);
    }

    /**
     * Entities that are containers are tracked by the block position they stand on, with no
     * player-placed check. An entity that moves maps to different saved data. A mob's hands and
     * armour answer the item handler too, but are no container.
     */
    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().f_46443_) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        Entity target = event.getTarget();
        if (!(target instanceof Container)) return;
        LazyOptional<IItemHandler> opt = target.getCapability(ForgeCapabilities.ITEM_HANDLER, null);
        IItemHandler handler = opt.orElse(null);
        // Entities without an item handler, or with zero slots, are ignored.
        if (handler == null || handler.getSlots() <= 0) return;
        int size = handler.getSlots();
        Level level = event.getLevel();
        BlockPos pos = target.m_20183_(); // anchor entity to block position
        SearchSavedData data = SearchSavedData.get((ServerLevel) level);
        data.ensureTrackedSize(pos, size);
        pending.put(sp.m_20148_(), new PendingOpen(level.m_46472_(), pos, size));
        LOGGER.info("Marked pending entity open at {} in {} size {}", pos, level.m_46472_().m_135782_(), size);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both phases, so the work is done once per tick, at the end.
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END) return;
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            PendingOpen pendingOpen = pending.get(player.m_20148_());
            if (pendingOpen != null) {
                // Attaching happens before the tracking fields below are read, so a menu that
                // becomes tracked on this tick is searched in the same pass.
                if (player.f_36096_ == player.f_36095_ || attachTracking(player, pendingOpen)) {
                    pending.remove(player.m_20148_());
                }
            }

            if (!(player.f_36096_ instanceof SearchTrackedMenu tracked)) continue;
            BlockPos pos = tracked.searchyouritems$getTrackingPos();
            ResourceKey<Level> dim = tracked.searchyouritems$getTrackingDimension();
            int trackedSize = tracked.searchyouritems$getTrackedSize();
            // A tracked menu whose tracking was never set returns null or zero here and is
            // skipped.
            if (pos == null || dim == null || trackedSize <= 0) continue;

            ServerLevel level = event.getServer().m_129880_(dim);
            // If the tracked dimension has no loaded level, this player's search simply pauses.
            if (level == null) continue;
            Map<Integer, Float> changed = new HashMap<>();
            IItemHandler handler = resolveHandler(player);
            if (handler == null) continue;
            SearchSavedData data = SearchSavedData.get(level);
            // The data is resized with the live slot count in case it differs from the size stored
            // on the menu.
            data.ensureTrackedSize(pos, handler.getSlots());

            // ensure discovered slots are marked complete for this player
            for (int i = 0; i < handler.getSlots(); i++) {
                // clearProgress wipes these keys on close, so on a later visit this loop restores
                // 1.0 for slots discovered earlier. Only values that actually change are sent.
                if (data.isDiscovered(player.m_20148_(), pos, i)) {
                    String key = progressKey(dim, pos, i);
                    float p = player.getPersistentData().m_128457_(key);
                    if (p != 1.0f) {
                        player.getPersistentData().m_128350_(key, 1.0f);
                        changed.put(i, 1.0f);
                    }
                }
            }

            // The slot being searched is remembered per container. It is dropped when out of
            // range, already discovered, or empty.
            int current = player.getPersistentData().m_128451_(currentKey(dim, pos));
            if (current < 0 ||
                    current >= handler.getSlots() ||
                    data.isDiscovered(player.m_20148_(), pos, current) ||
                    handler.getStackInSlot(current).m_41619_()) {
                current = -1;
            }
            // With no current slot, the first undiscovered non-empty slot in index order is
            // chosen. The stored value stays -1 when none remains, so the scan repeats on the next
            // tick.
            if (current == -1) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    if (!data.isDiscovered(player.m_20148_(), pos, i) && !handler.getStackInSlot(i).m_41619_()) {
                        current = i;
                        break;
                    }
                }
                player.getPersistentData().m_128405_(currentKey(dim, pos), current);
            }
            if (current != -1) {
                String key = progressKey(dim, pos, current);
                float p = player.getPersistentData().m_128457_(key);
                // perTick gives the fraction added per tick, and Math.min caps it at completion,
                // e.g. 0.95 plus 0.1 is stored as 1.0.
                float np = Math.min(1f, p + perTick(player, handler.getStackInSlot(current)));
                if (np != p) {
                    player.getPersistentData().m_128350_(key, np);
                    changed.put(current, np);
                    // On completion the slot is marked discovered and matching stacks elsewhere
                    // are completed into the same changed map. The current slot is then reset to
                    // -1 so the next tick picks a new one.
                    if (np >= 1f) {
                        data.setDiscovered(player.m_20148_(), pos, current, true);
                        autoDiscoverSameItems(player, data, pos, handler, current, changed, dim);
                        player.getPersistentData().m_128405_(currentKey(dim, pos), -1);
                    }
                }
            }
            if (!changed.isEmpty()) {
                // One packet per player per tick, holding only the slots whose value changed.
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SearchProgressPacket(changed));
            }
        }
    }

    @SubscribeEvent
    public void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Menus that were never attached are skipped, and their progress keys are left as they
        // are.
        if (!(event.getContainer() instanceof SearchTrackedMenu tracked)) return;
        BlockPos pos = tracked.searchyouritems$getTrackingPos();
        ResourceKey<Level> dim = tracked.searchyouritems$getTrackingDimension();
        int size = tracked.searchyouritems$getTrackedSize();
        if (pos == null || dim == null || size <= 0) return;
        // clear per-player progress on close
        clearProgress(sp, dim, pos, size);
        ServerLevel level = sp.f_8924_.m_129880_(dim);
        if (level == null) return;
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof RandomizableContainerBlockEntity lootBe) {
            // let the container know this player stopped viewing it
            lootBe.m_5785_(sp);
        }
        // This runs whether or not the block entity is the randomizable loot type, so every
        // tracked position gets the close block event and game event.
        triggerCloseVisuals(level, pos, sp);
    }

    /**
     * Returns false when the open menu does not implement SearchTrackedMenu or the dimension has
     * no loaded level, and the caller then keeps the pending entry for a retry. The live handler's
     * slot count wins over the count recorded at right-click: a pending size of 27 with a 54-slot
     * handler tracks 54.
     */
    private boolean attachTracking(ServerPlayer sp, PendingOpen pendingOpen) {
        if (!(sp.f_36096_ instanceof SearchTrackedMenu tracked)) {
            LOGGER.warn("Container does not implement SearchTrackedMenu: {}", sp.f_36096_.getClass().getName());
            return false;
        }

        ServerLevel level = sp.f_8924_.m_129880_(pendingOpen.dimension());
        if (level == null) return false;

        SearchSavedData data = SearchSavedData.get(level);
        IItemHandler handler = resolveHandler(sp);
        int size = pendingOpen.size();
        if (handler != null && handler.getSlots() > 0) {
            size = handler.getSlots();
        }
        data.ensureTrackedSize(pendingOpen.pos(), size);
        tracked.searchyouritems$setTracking(pendingOpen.pos(), pendingOpen.dimension(), size);
        LOGGER.info("Search tracking set for {} in {} size {}", pendingOpen.pos(), pendingOpen.dimension().m_135782_(), size);
        // The client is told the tracked position, dimension and size before the open visuals
        // fire.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new SearchTrackPacket(pendingOpen.pos(), pendingOpen.dimension(), size));
        triggerOpenVisuals(level, pendingOpen.pos(), sp);
        return true;
    }

    /**
     * Returns null when the menu is absent or has no slots, or when slot 0 is not backed by a
     * Container. Otherwise the wrapper's indices follow that container's own slot numbering, not
     * the menu's.
     */
    private IItemHandler resolveHandler(ServerPlayer player) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || menu.f_38839_.isEmpty()) return null;
        // the opened container is taken from the menu's first slot
        Slot first = menu.f_38839_.get(0);
        if (!(first.f_40218_ instanceof Container container)) return null;
        return new InvWrapper(container);
    }

    /**
     * Other slots holding the same item with the same tags as the completed one are discovered
     * instantly at progress 1. Already discovered slots are left as they are.
     */
    private void autoDiscoverSameItems(ServerPlayer player, SearchSavedData data, BlockPos pos, IItemHandler handler, int referenceSlot, Map<Integer, Float> changed, ResourceKey<Level> dim) {
        ItemStack ref = handler.getStackInSlot(referenceSlot);
        // Nothing is matched if the completed slot has already become empty.
        if (ref.m_41619_()) return;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (i == referenceSlot) continue;
            ItemStack other = handler.getStackInSlot(i);
            if (other.m_41619_()) continue;
            if (ItemStack.m_150942_(ref, other)) {
                if (!data.isDiscovered(player.m_20148_(), pos, i)) {
                    data.setDiscovered(player.m_20148_(), pos, i, true);
                    player.getPersistentData().m_128350_(progressKey(dim, pos, i), 1f);
                    changed.put(i, 1f);
                }
            }
        }
    }

    /**
     * The progress key is built per dimension, position and slot, e.g. slot 3 in
     * minecraft:overworld gives search_progress_minecraft_overworld_, then the position value,
     * then _3.
     */
    private static String progressKey(ResourceKey<Level> dimension, BlockPos pos, int slot) {
        return "search_progress_" + dimKey(dimension) + "_" + pos.m_121878_() + "_" + slot;
    }

    /**
     * Key for the slot currently being searched at one container. It holds -1 while no slot is
     * chosen.
     */
    private static String currentKey(ResourceKey<Level> dimension, BlockPos pos) {
        return "search_current_" + dimKey(dimension) + "_" + pos.m_121878_();
    }

    private static String dimKey(ResourceKey<Level> dimension) {
        return dimension.m_135782_().toString().replace(':', '_');
    }

    /**
     * Removes the current-slot key and the progress keys for slot indices below size.
     */
    private void clearProgress(ServerPlayer player, ResourceKey<Level> dimension, BlockPos pos, int size) {
        player.getPersistentData().m_128473_(currentKey(dimension, pos));
        for (int i = 0; i < size; i++) {
            player.getPersistentData().m_128473_(progressKey(dimension, pos, i));
        }
    }

    /**
     * The block event uses type 1 with parameter 1 here and parameter 0 in triggerCloseVisuals.
     * Each is paired with a game event caused by the player.
     */
    private void triggerOpenVisuals(Level level, BlockPos pos, ServerPlayer player) {
        BlockState state = level.m_8055_(pos);
        level.m_7696_(pos, state.m_60734_(), 1, 1);
        level.m_142346_(player, GameEvent.f_157803_, pos);
    }

    private void triggerCloseVisuals(Level level, BlockPos pos, ServerPlayer player) {
        BlockState state = level.m_8055_(pos);
        level.m_7696_(pos, state.m_60734_(), 1, 0);
        level.m_142346_(player, GameEvent.f_157802_, pos);
    }

    /**
     * Snapshot taken at interaction time: the dimension, the position and the slot count known
     * then.
     */
    private record PendingOpen(ResourceKey<Level> dimension, BlockPos pos, int size) {}

    /**
     * Returns true for natural block containers that we want to track.
     * Player-placed containers are excluded.
     */
    public static boolean isNaturalContainer(BlockEntity be) {
        if (be == null) return false;
        if (be.getPersistentData().m_128471_(PLAYER_PLACED_TAG)) return false;
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).isPresent() || isLootrBlockEntity(be);
    }

    /**
     * The same capability-or-namespace test as isNaturalContainer but without the placed flag,
     * which is why onBlockPlaced uses it.
     */
    private static boolean isTrackableContainer(BlockEntity be) {
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER, null).isPresent() || isLootrBlockEntity(be);
    }

    /**
     * Matches block entity types registered under the lootr namespace, which count as containers
     * even without an item handler.
     */
    private static boolean isLootrBlockEntity(BlockEntity be) {
        ResourceLocation key = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(be.m_58903_());
        return key != null && "lootr".equals(key.m_135827_());
    }

    /**
     * Prefers the item handler's slot count. The Container fallback applies only to that
     * namespace, and anything else gives 0, which onRightClick treats as not searchable.
     */
    private int slotCount(BlockEntity be) {
        LazyOptional<IItemHandler> opt = be.getCapability(ForgeCapabilities.ITEM_HANDLER, null);
        IItemHandler handler = opt.orElse(null);
        if (handler != null) return handler.getSlots();
        if (isLootrBlockEntity(be) && be instanceof Container container) {
            return container.m_6643_();
        }
        return 0;
    }

    /**
     * Seconds per slot come from the config by stack size. A torch in either hand or night vision
     * scales them, and the smaller multiplier wins when both apply. The result is progress per
     * tick at 20 ticks a second: 4 seconds times a 0.5 multiplier gives 2 seconds, so 1/(2×20) =
     * 0.025, or 40 ticks per slot.
     */
    private float perTick(ServerPlayer player, ItemStack stack) {
        float seconds = SearchYourItemsConfig.secondsForCount(stack.m_41613_());
        boolean hasTorch = isHoldingTorch(player);
        boolean hasNightVision = player.m_21023_(MobEffects.f_19611_);
        if (hasTorch || hasNightVision) {
            float torchMul = SearchYourItemsConfig.torchMultiplier();
            float nightVisionMul = SearchYourItemsConfig.nightVisionMultiplier();
            float applied = hasTorch && hasNightVision
                    ? Math.min(torchMul, nightVisionMul)
                    : (hasTorch ? torchMul : nightVisionMul);
            seconds *= applied;
        }
        return 1.0f / (seconds * 20f);
    }

    private boolean isHoldingTorch(ServerPlayer player) {
        return isTorch(player.m_21205_()) || isTorch(player.m_21206_());
    }

    private boolean isTorch(ItemStack stack) {
        return stack.m_150930_(Items.f_42000_) || stack.m_150930_(Items.f_42053_);
    }
}
