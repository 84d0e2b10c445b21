/*
 * Declares the mod's sound events through a deferred register; SEARCHED resolves only after
 * SOUND_EVENTS is attached to the mod event bus and registration has run.
 */
package me.albetia.searchyouritems.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "searchyouritems");

    /**
     * The registry name and the event's location share the id searchyouritems:searched.
     */
    public static final RegistryObject<SoundEvent> SEARCHED = SOUND_EVENTS.register(
            "searched",
            () -> SoundEvent.m_262824_(new ResourceLocation("searchyouritems", "searched"))
    );
}
