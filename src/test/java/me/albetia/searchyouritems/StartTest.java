/*
 * Checks what loading the mod sets up: the searched sound only resolves after loading, the common
 * config file is written with each default value, and a world-generated chest opened afterwards
 * gives a menu implementing SearchTrackedMenu with 27 tracked slots.
 */
package me.albetia.searchyouritems;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import me.albetia.searchyouritems.registry.ModSounds;
import me.albetia.searchyouritems.server.loot.SearchTrackedMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir Path gameDir;

    @Test
    void loadingTheModRegistersItsSoundConfigAndMenuTracking() throws Exception {
        // Before loading, the sound's registry object holds no value, so get throws.
        assertThrows(NullPointerException.class, ModSounds.SEARCHED::get);
        Host.loadMod(gameDir);

        assertEquals(new ResourceLocation("searchyouritems", "searched"), ModSounds.SEARCHED.get().location());
        String config = Files.readString(gameDir.resolve("config/searchyouritems-common.toml"));
        // These are the defaults: tiers of up to 1, 4 and 16 items take 2, 3 and 4 seconds, larger
        // counts take 5, and the light multipliers are 0.75 and 0.6.
        for (String line : new String[] {"singleMaxCount = 1", "singleSeconds = 2.0", "fewMaxCount = 4", "fewSeconds = 3.0", "stackMaxCount = 16",
                "stackSeconds = 4.0", "bulkSeconds = 5.0", "torchSpeedMultiplier = 0.75", "nightVisionSpeedMultiplier = 0.6"}) {
            assertTrue(config.contains(line), line);
        }

        Host host = new Host(gameDir.resolve("world"));
        BlockPos pos = new BlockPos(0, 64, 0);
        host.chest(pos, new ItemStack(new Item("apple"), 1));
        host.player.useItemOn(pos);
        assertEquals(27, assertInstanceOf(SearchTrackedMenu.class, host.player.f_36096_).searchyouritems$getTrackedSize());
    }
}
