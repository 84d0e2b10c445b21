/*
 * Checks that a config written before the mod loads is read: singleSeconds = 1.0 takes effect,
 * while fewSeconds = 1000.0 is out of range and the few tier keeps its 3-second default.
 */
package me.albetia.searchyouritems;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import me.albetia.searchyouritems.config.SearchYourItemsConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir Path gameDir;

    @Test
    void anEditedConfigSetsTheSearchTimeAndAnOutOfRangeValueFallsBack() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/searchyouritems-common.toml"), "[search_times]\nsingleSeconds = 1.0\nfewSeconds = 1000.0\n");
        Host.loadMod(gameDir);

        assertEquals(3.0f, SearchYourItemsConfig.secondsForCount(3));
        Host host = new Host(gameDir.resolve("world"));
        BlockPos pos = new BlockPos(0, 64, 0);
        host.chest(pos, new ItemStack(new Item("apple"), 1));
        host.player.useItemOn(pos);
        int ticks = host.tickUntil(() -> host.discovered(pos, 0));
        // One apple falls in the single tier, so 1 second is 20 ticks, allowing one tick either
        // way.
        assertEquals(20, ticks, 1);
    }
}
