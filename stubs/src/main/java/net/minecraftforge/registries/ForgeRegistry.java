// Stand-in for Forge's registry: values by name.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> values = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public void register(ResourceLocation name, T value) {
        values.put(name, value);
        keys.put(value, name);
    }

    public ResourceLocation getKey(T value) { return keys.get(value); }
    public T getValue(ResourceLocation name) { return values.get(name); }
}
