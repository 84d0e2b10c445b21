// Stand-in for Forge's mod loader: the game's part of loading one mod.
package net.minecraftforge.fml;

import java.nio.file.Path;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /**
     * Constructs the @Mod class with a fresh mod bus, loads the configs it registered from
     * <gameDir>/config/<modid>-<type>.toml, then fires registration on the mod bus.
     */
    public static Object load(Class<?> modClass, Path gameDir) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        EventBus modBus = new EventBus();
        FMLJavaModLoadingContext.get().modEventBus = modBus;
        ModLoadingContext.get().activeModId = modId;
        Object mod = modClass.getDeclaredConstructor().newInstance();
        for (ModConfig config : ModLoadingContext.get().configs) {
            if (config.modId().equals(modId)) config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
        }
        modBus.post(new RegisterEvent());
        return mod;
    }
}
