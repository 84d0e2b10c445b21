/*
 * Runs a scripted single-player session and prints what happens: it deletes any old example world,
 * loads the mod from run, builds an overworld with one world-generated chest, connects a client
 * and has the player open it. It then ticks the server until the client shows slot 0 fully
 * searched, prints progress, renders the screen and lists the first row's draws and the sounds
 * played, and finally closes the chest, saves and prints the level's events.
 */
package me.albetia.searchyouritems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import com.mojang.blaze3d.systems.RenderSystem;

import me.albetia.searchyouritems.server.loot.SearchTrackedMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The stand-in host's part of a single-player game: loads the mod from run/, generates a world with
 * one chest, and has a player with a client open it and search it.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        Path worldDir = gameDir.resolve("saves/example");
        // Deleting in reverse walk order removes each folder's files before the folder itself; a
        // delete that fails is ignored.
        if (Files.exists(worldDir)) {
            try (Stream<Path> files = Files.walk(worldDir)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        ModLoader.load(SearchYourItems.class, gameDir);

        MinecraftServer server = new MinecraftServer(worldDir);
        ServerLevel overworld = new ServerLevel(server, ResourceKey.create(Registries.f_256858_, new ResourceLocation("minecraft", "overworld")));
        BlockEntityType<RandomizableContainerBlockEntity> chestType = new BlockEntityType<>();
        ForgeRegistries.BLOCK_ENTITY_TYPES.register(new ResourceLocation("minecraft", "chest"), chestType);
        Block chestBlock = new Block(new SoundType(SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.wood"))));

        // World generation fills the chest; no player placed it.
        BlockPos pos = new BlockPos(10, 64, -3);
        RandomizableContainerBlockEntity chest = new RandomizableContainerBlockEntity(chestType, 27);
        Item apple = new Item("apple");
        chest.setItem(0, new ItemStack(apple, 3));
        chest.setItem(4, new ItemStack(new Item("iron_ingot"), 20));
        // Slots 0 and 9 hold matching apples, so completing slot 0 also reveals slot 9, and slot
        // 4's twenty iron ingots are searched next.
        chest.setItem(9, new ItemStack(apple, 1));
        overworld.setBlock(pos, chestBlock.m_49966_(), chest);

        ServerPlayer player = new ServerPlayer(overworld);
        Minecraft client = Minecraft.connect(player);
        player.useItemOn(pos);
        SearchTrackedMenu clientMenu = (SearchTrackedMenu) client.f_91074_.f_36096_;
        System.out.println("Opened chest at " + pos + ": server menu tracks " + ((SearchTrackedMenu) player.f_36096_).searchyouritems$getTrackedSize()
                + " slots, client menu tracks " + clientMenu.searchyouritems$getTrackedSize());

        int ticks = 0;
        // With the default config, three apples are the few tier of 3 seconds, so the loop ends
        // near tick 60; getOrDefault covers ticks before any progress arrives, and 1000 caps the
        // wait.
        while (clientMenu.searchyouritems$getProgressMap().getOrDefault(0, 0f) < 1f && ticks < 1000) {
            server.tick();
            ticks++;
            if (ticks % 20 == 0) System.out.println("tick " + ticks + ": slot 0 progress " + clientMenu.searchyouritems$getProgressMap().get(0));
        }
        System.out.println("tick " + ticks + ": slot 0 progress " + clientMenu.searchyouritems$getProgressMap().get(0)
                + ", slot 9 progress " + clientMenu.searchyouritems$getProgressMap().get(9));
        // Twenty iron ingots fall in the 5-second bulk tier, 100 ticks, so these 20 ticks bring
        // slot 4 to about 0.2.
        for (int i = 0; i < 20; i++) server.tick();
        System.out.println("20 ticks later: slot 4 progress " + clientMenu.searchyouritems$getProgressMap().get(4));

        // The client's screen, with the mouse over slot 4.
        RenderSystem.DRAWN.clear();
        new AbstractContainerScreen<>(client.f_91074_.f_36096_).render(new GuiGraphics(), 80, 18);
        System.out.println("Screen drew for the container's first row:");
        // Keeps lines with no position, such as progress shapes, and positioned lines at y 18, the
        // container's first row.
        RenderSystem.DRAWN.stream().filter(line -> !line.contains(" at ") || line.endsWith(",18")).forEach(line -> System.out.println("  " + line));
        System.out.println("Client played: " + client.f_91074_.playedSounds);

        // Closing and then saving writes the discovery data; the printed events include the
        // chest's close block event and game event.
        player.closeContainer();
        server.save();
        System.out.println("Closed; " + overworld.events);
    }
}
