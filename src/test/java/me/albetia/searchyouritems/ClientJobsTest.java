/*
 * Checks the client's side of a search: progress packets sent over the mod's channel land in the
 * client menu's progress map, a completed slot plays one sound chosen by rules on its item, and
 * the container screen hides unsearched slots until they are done. The mod is loaded once into a
 * shared game folder; before each test a fresh host builds a chest of apples and bread, connects
 * the client and has the player open it.
 */
package me.albetia.searchyouritems;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.systems.RenderSystem;

import me.albetia.searchyouritems.network.NetworkHandler;
import me.albetia.searchyouritems.network.SearchProgressPacket;
import me.albetia.searchyouritems.server.loot.SearchTrackedMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientJobsTest {
    static final String SEARCHED = "sound searchyouritems:searched -> assets/searchyouritems/sounds/searched.ogg";
    /**
     * Static because the once-per-class mod load needs it, while each test gets its own worldDir.
     */
    @TempDir static Path gameDir;
    @TempDir Path worldDir;
    Host host;
    Minecraft client;

    @BeforeAll
    static void loadMod() throws Exception { Host.loadMod(gameDir); }

    @BeforeEach
    void openChest() {
        host = new Host(worldDir);
        // The client connects before the chest is opened, so its player exists when the tests
        // later read its menu.
        client = Minecraft.connect(host.player);
        BlockPos pos = new BlockPos(0, 64, 0);
        host.chest(pos, new ItemStack(new Item("apple"), 3), new ItemStack(new Item("bread"), 1));
        // A stack in the client player's own inventory, which the screen test expects drawn at
        // 8,72 while the chest slots are hidden.
        client.f_91074_.inventory.setItem(0, new ItemStack(new Item("stone"), 5));
        host.player.useItemOn(pos);
    }

    void send(int slot, float progress) {
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> host.player), new SearchProgressPacket(Map.of(slot, progress)));
    }

    @Test
    void aProgressPacketReachesTheClientsMenuAndSoundsOnlyWhenAKnownSlotCompletes() {
        send(5, 0.5f);
        assertEquals(0.5f, ((SearchTrackedMenu) client.f_91074_.f_36096_).searchyouritems$getProgressMap().get(5));
        assertEquals(List.of(), client.f_91074_.playedSounds);
        // Slot 5 already has partial progress, so this completion plays one sound; the repeated
        // completion, and slot 6 with no earlier progress, add nothing, keeping the count at 1.
        send(5, 1f);
        send(5, 1f);
        send(6, 1f);
        assertEquals(1, client.f_91074_.playedSounds.size());
    }

    @Test
    void theCompletionSoundFollowsTheRulesInOrder() {
        SoundEvent stoneSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.stone"));
        // Each row pairs the item put in slot 10 with the one sound expected when it completes:
        // block items use their block's sound, armour goes by material with a separate sound for a
        // material outside the known set, some specific items have their own, and the rest get the
        // mod's searched sound.
        Object[][] cases = {
            {ItemStack.f_41583_, "sound minecraft:f_11871_"},
            {new BlockItem("stone", new Block(new SoundType(stoneSound))), "sound minecraft:block.stone"},
            {new ArmorItem("leather_cap", ArmorMaterials.LEATHER), "sound minecraft:f_11678_"},
            {new ArmorItem("modded_helmet", new ArmorMaterial() {}), "sound minecraft:f_11675_"},
            {new TieredItem("sword"), SEARCHED},
            {Items.f_42416_, SEARCHED}, {Items.f_42401_, "sound minecraft:f_12642_"}, {Items.f_42516_, "sound minecraft:f_11713_"},
            {Items.f_42454_, "sound minecraft:f_11678_"}, {Items.f_42398_, "sound minecraft:f_11719_"}, {new Item("feather"), SEARCHED},
        };
        for (Object[] c : cases) {
            client.f_91074_.f_36096_.m_38853_(10).set(c[0] instanceof Item item ? new ItemStack(item, 1) : (ItemStack) c[0]);
            client.f_91074_.playedSounds.clear();
            // Half progress first makes slot 10 known, so the full value counts as a completion;
            // removing its entry afterwards lets the next row complete it again.
            send(10, 0.5f);
            send(10, 1f);
            ((SearchTrackedMenu) client.f_91074_.f_36096_).searchyouritems$getProgressMap().remove(10);
            assertEquals(List.of(c[1]), client.f_91074_.playedSounds, c[0].toString());
        }
    }

    @Test
    void theScreenHidesUnsearchedSlotsUntilTheyAreSearched() {
        // Ten ticks are a sixth of the 60 that slot 0's three apples need, so neither stack is
        // drawn yet.
        host.tick(10);
        List<String> drawn = render(8, 18);
        assertFalse(drawn.stream().anyMatch(line -> line.contains("apple") || line.contains("bread")), drawn::toString);
        assertTrue(drawn.contains("texture searchyouritems:textures/gui/unsearched_slot.png at 8,18"));
        assertTrue(drawn.contains("texture searchyouritems:textures/gui/unsearched_slot.png at 26,18"));
        assertEquals(1, drawn.stream().filter("TRIANGLE_STRIP of 66 vertices"::equals).count());
        assertTrue(drawn.contains("item 5 stone at 8,72"));

        // Seventy ticks in all pass the 60 for slot 0, so its apples appear, with a tooltip since
        // the mouse sits at 8,18.
        host.tick(60);
        drawn = render(8, 18);
        assertTrue(drawn.contains("item 3 apple at 8,18"));
        assertTrue(drawn.contains("tooltip 3 apple at 8,18"));
        assertFalse(drawn.contains("texture searchyouritems:textures/gui/unsearched_slot.png at 8,18"));
    }

    /**
     * Clears the record, renders a screen over the client player's menu and returns a copy, so
     * later draws cannot change the result.
     */
    List<String> render(int mouseX, int mouseY) {
        RenderSystem.DRAWN.clear();
        new AbstractContainerScreen<>(client.f_91074_.f_36096_).render(new GuiGraphics(), mouseX, mouseY);
        return List.copyOf(RenderSystem.DRAWN);
    }
}
