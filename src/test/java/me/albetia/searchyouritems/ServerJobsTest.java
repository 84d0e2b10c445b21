/*
 * Exercises the server's side of searching: which openings get tracked (world-generated chests,
 * lootr containers without an item handler and chest minecarts, but not player-placed chests or
 * menus opened after other interactions), the order and timing of slot searches, the pickup guard
 * on unsearched slots, what closing and reopening keep, and how SearchSavedData stores, saves,
 * loads and resets discovery flags. The mod loads once per class, and each test builds its own
 * Host over a fresh world folder.
 */
package me.albetia.searchyouritems;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.albetia.searchyouritems.server.loot.SearchSavedData;
import me.albetia.searchyouritems.server.loot.SearchSystem;
import me.albetia.searchyouritems.server.loot.SearchTrackedMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.MinecartChest;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.items.wrapper.InvWrapper;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerJobsTest {
    static final Item APPLE = new Item("apple"), BREAD = new Item("bread");
    static final BlockPos POS = new BlockPos(3, 64, -7);
    @TempDir static Path gameDir;
    @TempDir Path worldDir;

    @BeforeAll
    static void loadMod() throws Exception { Host.loadMod(gameDir); }

    /**
     * The cast throws ClassCastException, failing the test, if a menu lacks the tracking
     * interface.
     */
    static SearchTrackedMenu tracked(AbstractContainerMenu menu) { return (SearchTrackedMenu) menu; }

    @Test
    void openingAWorldGeneratedChestTracksItOnBothSidesWithOpenVisuals() {
        Host host = new Host(worldDir);
        Minecraft client = Minecraft.connect(host.player);
        host.chest(POS, new ItemStack(APPLE, 1));
        host.player.useItemOn(POS);

        // The server menu records position, dimension and size; the client menu must then hold the
        // same position and size.
        SearchTrackedMenu menu = tracked(host.player.f_36096_);
        assertEquals(POS, menu.searchyouritems$getTrackingPos());
        assertEquals(Host.OVERWORLD, menu.searchyouritems$getTrackingDimension());
        assertEquals(27, menu.searchyouritems$getTrackedSize());
        SearchTrackedMenu clientMenu = tracked(client.f_91074_.f_36096_);
        assertEquals(POS, clientMenu.searchyouritems$getTrackingPos());
        assertEquals(27, clientMenu.searchyouritems$getTrackedSize());
        // Tracking doesn't replace the normal opening: the block event and the container_open game
        // event still fire, in that order.
        assertEquals(List.of("block event (1, 1) at " + POS, "game event container_open at " + POS), host.level.events);
    }

    @Test
    void aLootrContainerWithoutItemHandlerAndAnEntityInventoryAreTracked() {
        Host host = new Host(worldDir);
        // A type in the lootr namespace whose block entity offers no capability at all is still
        // tracked, at its own size of 5.
        BlockEntityType<RandomizableContainerBlockEntity> lootrType = new BlockEntityType<>();
        ForgeRegistries.BLOCK_ENTITY_TYPES.register(new ResourceLocation("lootr", "lootr_chest"), lootrType);
        host.level.setBlock(POS, Host.CHEST_BLOCK.m_49966_(), new RandomizableContainerBlockEntity(lootrType, 5) {
            @Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Object side) { return LazyOptional.empty(); }
        });
        host.player.useItemOn(POS);
        assertEquals(5, tracked(host.player.f_36096_).searchyouritems$getTrackedSize());

        // A chest minecart is tracked at its entity position, with its 9 slots as the size.
        MinecartChest cart = new MinecartChest(host.level, 9);
        cart.position = new BlockPos(8, 60, 8);
        host.player.interactOn(cart);
        assertEquals(cart.position, tracked(host.player.f_36096_).searchyouritems$getTrackingPos());
        assertEquals(9, tracked(host.player.f_36096_).searchyouritems$getTrackedSize());
    }

    @Test
    void rightClicksThatOpenNoContainerLeaveLaterMenusUntracked() {
        Host host = new Host(worldDir);
        host.chest(POS, new ItemStack(APPLE, 1));
        host.player.inventory.setItem(0, new ItemStack(BREAD, 1));
        // A sneak-click with an item in hand: the event, but no menu.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(host.player, POS));
        host.tick(1);
        // The stray event opened nothing, so slot 0 of the player's f_36095_ still gives up the
        // bread on a pickup click.
        host.player.f_36095_.clicked(0, 0, ClickType.PICKUP, host.player);
        assertEquals(BREAD, host.player.f_36095_.carried.m_41720_());

        // A villager: its hands and armour answer ITEM_HANDLER, and its trade menu opens.
        Entity villager = new Entity(host.level, UUID.randomUUID()) {
            @SuppressWarnings("unchecked")
            @Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Object side) {
                return LazyOptional.of(() -> (T) new InvWrapper(new SimpleContainer(6)));
            }
        };
        // The villager answers the item handler capability but is not a tracked container, so the
        // plain 3-slot menu opened next reports -1, untracked.
        host.player.interactOn(villager);
        host.player.openMenu(new SimpleContainer(3));
        assertEquals(-1, tracked(host.player.f_36096_).searchyouritems$getTrackedSize());
    }

    @Test
    void aPlayerPlacedChestIsNeverTracked() {
        Host host = new Host(worldDir);
        RandomizableContainerBlockEntity chest = new RandomizableContainerBlockEntity(Host.CHEST, 27);
        host.player.placeBlock(POS, Host.CHEST_BLOCK.m_49966_(), chest);
        // Placement by a player sets PLAYER_PLACED_TAG in the entity's persistent data, and that
        // tag keeps the chest untracked even after opening it and five ticks.
        assertTrue(chest.getPersistentData().m_128471_(SearchSystem.PLAYER_PLACED_TAG));
        host.player.useItemOn(POS);
        host.tick(5);
        assertEquals(-1, tracked(host.player.f_36096_).searchyouritems$getTrackedSize());
    }

    @Test
    void slotsAreSearchedOneAtATimeLowestFirstAndMatchingStacksAreRevealed() {
        Host host = new Host(worldDir);
        Minecraft client = Minecraft.connect(host.player);
        // Slot 0 is empty, so the search begins at slot 1; slot 3 holds apples like slot 1, and
        // slot 2 holds bread.
        host.chest(POS, ItemStack.f_41583_, new ItemStack(APPLE, 3), new ItemStack(BREAD, 1), new ItemStack(APPLE, 2));
        host.player.useItemOn(POS);
        Map<Integer, Float> clientProgress = tracked(client.f_91074_.f_36096_).searchyouritems$getProgressMap();

        host.tick(1);
        // Three apples take 60 ticks, so one tick gives slot 1 a progress of 1/60, and it is the
        // only slot reported.
        assertEquals(Map.of(1, 1 / 60f), clientProgress);
        int ticks = 1 + host.tickUntil(() -> host.discovered(POS, 1));
        // Slot 1 finishes within a tick of 60; slot 3's matching apples are discovered with it and
        // show 1 on the client, while slot 2's bread is not.
        assertEquals(60, ticks, 1);
        assertTrue(host.discovered(POS, 3));
        assertFalse(host.discovered(POS, 2));
        assertEquals(1f, clientProgress.get(3));

        clientProgress.clear();
        host.tick(1);
        // With the map cleared, the next tick reports only slot 2, the one slot left, so slots are
        // searched one at a time.
        assertEquals(Set.of(2), clientProgress.keySet());
    }

    @Test
    void searchTimeFollowsTheCountTierAndTheSmallerLightMultiplier() {
        Host host = new Host(worldDir);
        // count, main hand, off hand, night vision, ticks expected
        Object[][] cases = {
            {1, null, null, false, 40}, {4, null, null, false, 60}, {16, null, null, false, 80}, {17, null, null, false, 100},
            {17, Items.f_42000_, null, false, 75}, {17, null, Items.f_42053_, false, 75}, {17, null, null, true, 60},
            {17, Items.f_42000_, null, true, 60},
        };
        int x = 0;
        // Expected ticks are the tier's seconds times 20: counts 1, 4, 16 and 17 give 40, 60, 80
        // and 100. The f_42000_ item in the main hand or f_42053_ in the off hand scales 100 by
        // 0.75 to 75, night vision scales it by 0.6 to 60, and both together use only the smaller
        // 0.6, giving 60 rather than 45.
        for (Object[] c : cases) {
            host.player.mainHand = c[1] == null ? ItemStack.f_41583_ : new ItemStack((Item) c[1], 1);
            host.player.offHand = c[2] == null ? ItemStack.f_41583_ : new ItemStack((Item) c[2], 1);
            // Night vision is cleared whenever a case doesn't want it, so an earlier case's effect
            // doesn't carry over.
            if ((boolean) c[3]) host.player.effects.add(MobEffects.f_19611_); else host.player.effects.clear();
            // A new chest position per case keeps discovery from an earlier case out of the count.
            BlockPos pos = new BlockPos(x++, 64, 0);
            host.chest(pos, new ItemStack(APPLE, (int) c[0]));
            host.player.useItemOn(pos);
            int ticks = host.tickUntil(() -> host.discovered(pos, 0));
            assertEquals((int) c[4], ticks, 1, () -> java.util.Arrays.toString(c));
        }
    }

    @Test
    void undiscoveredChestSlotsRefuseClicksAndPickupUnlessInAnotherDimension() {
        Host host = new Host(worldDir);
        host.chest(POS, new ItemStack(APPLE, 1), new ItemStack(BREAD, 1));
        host.player.inventory.setItem(0, new ItemStack(APPLE, 5));
        host.player.useItemOn(POS);
        AbstractContainerMenu menu = host.player.f_36096_;

        // Slot 1's bread is unsearched, so the pickup click is refused and mayPickup is false;
        // slot 27, the first slot after the 27-slot chest, belongs to the player's inventory and
        // still picks up its 5 apples.
        menu.clicked(1, 0, ClickType.PICKUP, host.player);
        assertTrue(menu.carried.m_41619_());
        assertFalse(menu.m_38853_(1).mayPickup(host.player));
        assertTrue(menu.m_38853_(27).mayPickup(host.player));
        menu.clicked(27, 0, ClickType.PICKUP, host.player);
        assertEquals(5, menu.carried.m_41613_());

        menu.carried = ItemStack.f_41583_;
        host.tickUntil(() -> host.discovered(POS, 0));
        // Once slot 0 is discovered, its apple can be picked up.
        assertTrue(menu.m_38853_(0).mayPickup(host.player));
        menu.clicked(0, 0, ClickType.PICKUP, host.player);
        assertEquals(APPLE, menu.carried.m_41720_());

        menu.carried = ItemStack.f_41583_;
        // With the player moved to the nether, the container's dimension no longer matches, and
        // the guard lets even the unsearched bread be picked up.
        host.player.level = new ServerLevel(host.server, ResourceKey.create(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether")));
        assertTrue(menu.m_38853_(1).mayPickup(host.player));
        menu.clicked(1, 0, ClickType.PICKUP, host.player);
        assertEquals(BREAD, menu.carried.m_41720_());
    }

    @Test
    void closingClearsPartialProgressAndReopeningRestoresDiscoveredSlots() {
        Host host = new Host(worldDir);
        Minecraft client = Minecraft.connect(host.player);
        RandomizableContainerBlockEntity chest = host.chest(POS, new ItemStack(APPLE, 1), new ItemStack(BREAD, 1));
        host.player.useItemOn(POS);
        // Fifty ticks complete slot 0 (one apple, 40 ticks) and leave slot 1 ten ticks into its
        // 40.
        host.tick(50);
        host.level.events.clear();
        host.player.closeContainer();

        assertEquals(0, chest.viewers);
        // Closing drops the viewer count to 0 and emits the close block event and the
        // container_close game event.
        assertEquals(List.of("block event (1, 0) at " + POS, "game event container_close at " + POS), host.level.events);
        host.player.useItemOn(POS);
        host.tick(1);
        // On reopening, slot 0 comes back at 1 from saved discovery, but slot 1's ten ticks were
        // dropped at close, so one tick shows 1/40.
        assertEquals(Map.of(0, 1f, 1, 1 / 40f), tracked(client.f_91074_.f_36096_).searchyouritems$getProgressMap());
    }

    @Test
    void discoveryIsSavedWithTheWorldAndDroppedWhenTheChestIsBroken() {
        Host host = new Host(worldDir);
        host.chest(POS, new ItemStack(APPLE, 1));
        host.player.useItemOn(POS);
        host.tickUntil(() -> host.discovered(POS, 0));
        host.server.save();

        // A second host over the same world folder reads what the save wrote, under the first
        // player's id.
        Host next = new Host(worldDir);
        SearchSavedData data = SearchSavedData.get(next.level);
        assertTrue(data.isDiscovered(host.player.m_20148_(), POS, 0));
        next.player.breakBlock(POS);
        // Breaking the block removes the position from tracking in the same saved data object.
        assertFalse(data.isTracked(POS));
    }

    @Test
    void savedDataResetsOnSizeChangeAndReadsShortOrStaleFlagArrays() {
        UUID id = UUID.randomUUID();
        BlockPos other = new BlockPos(1, 1, 1);
        SearchSavedData data = new SearchSavedData();
        data.ensureTrackedSize(POS, 5);
        data.setDiscovered(id, POS, 4, true);
        // Ensuring the same size again keeps the flag, while a new size of 6 resets that
        // position's discovery.
        data.ensureTrackedSize(POS, 5);
        assertTrue(data.isDiscovered(id, POS, 4));
        data.ensureTrackedSize(POS, 6);
        assertFalse(data.isDiscovered(id, POS, 4));
        // A position that was never tracked reads as discovered.
        assertTrue(data.isDiscovered(id, other, 0));

        data.setDiscovered(id, POS, 0, true);
        data.setDiscovered(id, POS, 5, true);
        CompoundTag tag = data.m_7176_(new CompoundTag());
        // The tag from m_7176_ is what load reads, so this edits the first player's first entry.
        CompoundTag entry = (CompoundTag) ((CompoundTag) tag.m_128437_("players", 10).get(0)).m_128437_("entries", 10).get(0);
        entry.m_128382_("disc", new byte[] {1, 0, 0});
        SearchSavedData loaded = SearchSavedData.load(tag);
        // The three-byte array is shorter than the size of 6: slot 0 reads its set byte, and slot
        // 5, past the end, reads false.
        assertTrue(loaded.isDiscovered(id, POS, 0));
        assertFalse(loaded.isDiscovered(id, POS, 5));
        entry.m_128405_("size", 54);
        // With the entry's size changed to 54, the same flags no longer load and slot 0 reads
        // undiscovered.
        assertFalse(SearchSavedData.load(tag).isDiscovered(id, POS, 0));

        // markAllUndiscovered resets the flags at POS; remove returns whether the position was
        // tracked, and clearAll returns how many positions it dropped, 2 here.
        loaded.markAllUndiscovered(POS, 6);
        assertFalse(loaded.isDiscovered(id, POS, 0));
        assertFalse(loaded.remove(other));
        assertTrue(loaded.remove(POS));
        loaded.ensureTrackedSize(other, 2);
        loaded.ensureTrackedSize(POS, 2);
        assertEquals(2, loaded.clearAll());
        assertFalse(loaded.hasAny());
    }
}
