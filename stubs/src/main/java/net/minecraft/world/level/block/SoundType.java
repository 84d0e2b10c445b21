// Stand-in for the game's block sound type.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public record SoundType(SoundEvent sound) {
    public SoundEvent m_56777_() { return sound; }
}
