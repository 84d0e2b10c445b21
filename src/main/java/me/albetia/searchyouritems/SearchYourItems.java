/*
 * Sets the mod up once, when the loader constructs its entry class: the sound events join the mod
 * event bus, the common config spec is registered, the network channel is initialised, and a
 * SearchSystem instance is put on the game's event bus.
 */
package me.albetia.searchyouritems;

import me.albetia.searchyouritems.config.SearchYourItemsConfig;
import me.albetia.searchyouritems.network.NetworkHandler;
import me.albetia.searchyouritems.registry.ModSounds;
import me.albetia.searchyouritems.server.loot.SearchSystem;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point, constructed by the game's loader.
 */
@Mod("searchyouritems")
public class SearchYourItems {
    public SearchYourItems() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModSounds.SOUND_EVENTS.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SearchYourItemsConfig.SPEC);
        NetworkHandler.init();
        MinecraftForge.EVENT_BUS.register(new SearchSystem());
    }
}
