// Stand-in for the game's sound events that the mod names; each is named after its field.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11672_ = of("f_11672_");
    public static final SoundEvent f_11673_ = of("f_11673_");
    public static final SoundEvent f_11675_ = of("f_11675_");
    public static final SoundEvent f_11676_ = of("f_11676_");
    public static final SoundEvent f_11677_ = of("f_11677_");
    public static final SoundEvent f_11678_ = of("f_11678_");
    public static final SoundEvent f_11679_ = of("f_11679_");
    public static final SoundEvent f_11713_ = of("f_11713_");
    public static final SoundEvent f_11719_ = of("f_11719_");
    public static final SoundEvent f_11871_ = of("f_11871_");
    public static final SoundEvent f_12642_ = of("f_12642_");

    /**
     * Each id is minecraft: followed by the field name, not the game's real sound id.
     */
    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", name)); }
}
