// Stand-in for the game's NBT compound: named values; a missing or mistyped value reads as 0, false or empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public float m_128457_(String key) { return values.get(key) instanceof Float f ? f : 0f; }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public byte[] m_128463_(String key) { return values.get(key) instanceof byte[] b ? b : new byte[0]; }
    public void m_128382_(String key, byte[] value) { values.put(key, value); }
    public void m_128365_(String key, Tag value) { values.put(key, value); }
    public void m_128473_(String key) { values.remove(key); }

    /** The list under key if its entries are of the type asked for (10 = compound), else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && type == 10 && list.stream().allMatch(t -> t instanceof CompoundTag)) return list;
        return new ListTag();
    }
}
