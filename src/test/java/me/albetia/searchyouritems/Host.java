package me.albetia.searchyouritems;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import me.albetia.searchyouritems.server.loot.SearchSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.fml.ModLoader;

/** The host's part that the tests share: a server over a world folder, its overworld, one player. */
class Host {
    static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    static final BlockEntityType<RandomizableContainerBlockEntity> CHEST = new BlockEntityType<>();
    static final Block CHEST_BLOCK = new Block(null);
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    Host(Path worldDir) {
        server = new MinecraftServer(worldDir);
        level = new ServerLevel(server, OVERWORLD);
        player = new ServerPlayer(level);
    }

    static void loadMod(Path gameDir) throws Exception { ModLoader.load(SearchYourItems.class, gameDir); }

    /** A world-generated chest of 27 slots holding the stacks from slot 0 on. */
    RandomizableContainerBlockEntity chest(BlockPos pos, ItemStack... stacks) {
        RandomizableContainerBlockEntity chest = new RandomizableContainerBlockEntity(CHEST, 27);
        for (int i = 0; i < stacks.length; i++) chest.setItem(i, stacks[i]);
        level.setBlock(pos, CHEST_BLOCK.m_49966_(), chest);
        return chest;
    }

    /** Whether the player has searched the slot of the container at pos, as the level's saved data says. */
    boolean discovered(BlockPos pos, int slot) { return SearchSavedData.get(level).isDiscovered(player.m_20148_(), pos, slot); }

    /** Ticks the server until done, and returns how many ticks it took. */
    int tickUntil(BooleanSupplier done) {
        int ticks = 0;
        while (!done.getAsBoolean() && ticks < 1000) {
            server.tick();
            ticks++;
        }
        return ticks;
    }

    void tick(int ticks) { for (int i = 0; i < ticks; i++) server.tick(); }
}
