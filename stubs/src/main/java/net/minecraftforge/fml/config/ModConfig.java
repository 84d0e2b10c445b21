// Stand-in for Forge's mod config: a spec, its type and the file it lives in.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {
    public enum Type { COMMON, CLIENT, SERVER }

    public String fileName() { return modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"; }
}
