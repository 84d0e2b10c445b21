/*
 * Declares a Forge config spec with two sections. The search_times section holds four tiers that
 * map a stack size to the seconds needed to search a slot, and the modifiers section holds two
 * speed multipliers. Every value is defined once in the static initializer. The static helpers
 * read the current configured value on each call, so nothing is cached here.
 */
package me.albetia.searchyouritems.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class SearchYourItemsConfig {

    /**
     * Built last in the static block, after every value below has been defined on the same
     * builder.
     */
    public static final ForgeConfigSpec SPEC;

    // Search durations (seconds)
    public static final ForgeConfigSpec.IntValue singleMaxCount;
    public static final ForgeConfigSpec.DoubleValue singleSeconds;
    public static final ForgeConfigSpec.IntValue fewMaxCount;
    public static final ForgeConfigSpec.DoubleValue fewSeconds;
    public static final ForgeConfigSpec.IntValue stackMaxCount;
    public static final ForgeConfigSpec.DoubleValue stackSeconds;
    public static final ForgeConfigSpec.DoubleValue bulkSeconds;

    // Modifiers
    public static final ForgeConfigSpec.DoubleValue torchSpeedMultiplier;
    public static final ForgeConfigSpec.DoubleValue nightVisionSpeedMultiplier;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // Each push is matched by a pop, so the keys between them are grouped under that section
        // name. Counts are limited to 1..64 and seconds to 0.05..600.
        b.push("search_times");
        singleMaxCount = b.comment("Maximum stack size considered a single item.")
            .defineInRange("singleMaxCount", 1, 1, 64);
        singleSeconds = b.comment("Seconds to fully search a slot up to singleMaxCount items.")
            .defineInRange("singleSeconds", 2.0, 0.05, 600.0);

        fewMaxCount = b.comment("Maximum stack size considered a few items (above singleMaxCount).")
            .defineInRange("fewMaxCount", 4, 1, 64);
        fewSeconds = b.comment("Seconds to fully search a slot up to fewMaxCount items.")
            .defineInRange("fewSeconds", 3.0, 0.05, 600.0);

        stackMaxCount = b.comment("Maximum stack size considered a partial stack (above fewMaxCount).")
            .defineInRange("stackMaxCount", 16, 1, 64);
        stackSeconds = b.comment("Seconds to fully search a slot up to stackMaxCount items.")
            .defineInRange("stackSeconds", 4.0, 0.05, 600.0);

        bulkSeconds = b.comment("Seconds to fully search a slot above stackMaxCount items.")
            .defineInRange("bulkSeconds", 5.0, 0.05, 600.0);
        b.pop();

        b.push("modifiers");
        torchSpeedMultiplier = b.comment("Speed multiplier while holding a torch. Lower = faster.")
            .defineInRange("torchSpeedMultiplier", 0.75, 0.05, 10.0);
        nightVisionSpeedMultiplier = b.comment("Speed multiplier while under Night Vision. Lower = faster.")
            .defineInRange("nightVisionSpeedMultiplier", 0.60, 0.05, 10.0);
        b.pop();

        SPEC = b.build();
    }

    /**
     * Picks the first tier whose maximum is at least the count, checking single, few and stack in
     * that order, and falls through to bulk. With the defaults, 3 items skip single (max 1) and
     * match few (max 4), giving 3.0 seconds. Twenty items exceed stack (max 16) and give 5.0. A
     * tier whose maximum is not above the one before it is never reached.
     */
    public static float secondsForCount(int count) {
        // Counts of zero or below are treated as one, so they get the single-item time.
        int c = Math.max(count, 1);
        if (c <= singleMaxCount.get()) return singleSeconds.get().floatValue();
        if (c <= fewMaxCount.get()) return fewSeconds.get().floatValue();
        if (c <= stackMaxCount.get()) return stackSeconds.get().floatValue();
        return bulkSeconds.get().floatValue();
    }

    public static float torchMultiplier() { return torchSpeedMultiplier.get().floatValue(); }
    public static float nightVisionMultiplier() { return nightVisionSpeedMultiplier.get().floatValue(); }
}
