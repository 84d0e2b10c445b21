// Stand-in for Forge's registry: the name of each registered value.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public void register(ResourceLocation name, T value) { keys.put(value, name); }
    public ResourceLocation getKey(T value) { return keys.get(value); }
}
