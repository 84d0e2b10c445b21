/*
 * Keeps, for each server level, which container positions are tracked with their slot counts and
 * which slots each player has discovered in them. get loads this from the level's storage under
 * NAME or creates it empty. load and the save method convert both maps to and from NBT, and each
 * mutator that changes state marks the data dirty so it is written again. Tracked sizes govern the
 * flags: a position's flags are dropped for every player when it is first tracked, retracked at a
 * new size, reset or removed.
 */
package me.albetia.searchyouritems.server.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class SearchSavedData extends SavedData {
    public static final String NAME = "searchyouritems_search_data";

    // 跟踪尺寸
    private final Map<BlockPos, Integer> trackedSizes = new HashMap<>();

    // 每玩家已发现位图
    private final Map<UUID, Map<BlockPos, boolean[]>> discoveredByPlayer = new HashMap<>();

    public static SearchSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(SearchSavedData::load, SearchSavedData::new, NAME);
    }

    public static SearchSavedData load(CompoundTag tag) {
        SearchSavedData data = new SearchSavedData();
        // Type id 10 requests a list of compound tags, each holding x, y, z and size.
        ListTag tracked = tag.m_128437_("tracked", 10);
        for (Tag t : tracked) {
            CompoundTag ct = (CompoundTag) t;
            BlockPos pos = new BlockPos(ct.m_128451_("x"), ct.m_128451_("y"), ct.m_128451_("z"));
            int size = ct.m_128451_("size");
            data.trackedSizes.put(pos, size);
        }
        ListTag players = tag.m_128437_("players", 10);
        for (Tag t : players) {
            CompoundTag pt = (CompoundTag) t;
            UUID id = pt.m_128342_("id");
            Map<BlockPos, boolean[]> perPos = new HashMap<>();
            ListTag entries = pt.m_128437_("entries", 10);
            for (Tag et : entries) {
                CompoundTag ct = (CompoundTag) et;
                BlockPos pos = new BlockPos(ct.m_128451_("x"), ct.m_128451_("y"), ct.m_128451_("z"));
                int size = ct.m_128451_("size");
                byte[] bytes = ct.m_128463_("disc");
                // The array takes its length from size and copies only the bytes present, so size
                // 27 with 20 stored bytes leaves slots 20 to 26 false, and extra bytes are
                // ignored.
                boolean[] arr = new boolean[size];
                for (int i = 0; i < size && i < bytes.length; i++) {
                    arr[i] = bytes[i] != 0;
                }
                perPos.put(pos, arr);
            }
            data.discoveredByPlayer.put(id, perPos);
        }
        return data;
    }

    /**
     * Mirrors load: one compound per tracked position and, per player, one compound per position
     * with its flags packed one byte each, 1 for true.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag tracked = new ListTag();
        for (Map.Entry<BlockPos, Integer> e : trackedSizes.entrySet()) {
            CompoundTag ct = new CompoundTag();
            BlockPos p = e.getKey();
            ct.m_128405_("x", p.m_123341_());
            ct.m_128405_("y", p.m_123342_());
            ct.m_128405_("z", p.m_123343_());
            ct.m_128405_("size", e.getValue());
            tracked.add(ct);
        }
        tag.m_128365_("tracked", tracked);

        ListTag players = new ListTag();
        for (Map.Entry<UUID, Map<BlockPos, boolean[]>> pe : discoveredByPlayer.entrySet()) {
            CompoundTag pt = new CompoundTag();
            pt.m_128362_("id", pe.getKey());
            ListTag entries = new ListTag();
            for (Map.Entry<BlockPos, boolean[]> e : pe.getValue().entrySet()) {
                CompoundTag ct = new CompoundTag();
                BlockPos p = e.getKey();
                boolean[] arr = e.getValue();
                ct.m_128405_("x", p.m_123341_());
                ct.m_128405_("y", p.m_123342_());
                ct.m_128405_("z", p.m_123343_());
                ct.m_128405_("size", arr.length);
                byte[] bytes = new byte[arr.length];
                for (int i = 0; i < arr.length; i++) {
                    bytes[i] = (byte) (arr[i] ? 1 : 0);
                }
                ct.m_128382_("disc", bytes);
                entries.add(ct);
            }
            pt.m_128365_("entries", entries);
            players.add(pt);
        }
        tag.m_128365_("players", players);
        return tag;
    }

    /**
     * A position is tracked exactly when it has a size entry.
     */
    public boolean isTracked(BlockPos pos) {
        return trackedSizes.containsKey(pos);
    }

    public boolean hasAny() {
        return !trackedSizes.isEmpty();
    }

    public int getTrackedSize(BlockPos pos) {
        // Untracked positions report 0.
        return trackedSizes.getOrDefault(pos, 0);
    }

    /**
     * First tracking or a size change drops every player's flags for pos. The same size changes
     * nothing and does not mark the data dirty.
     */
    public void ensureTrackedSize(BlockPos pos, int size) {
        Integer existing = trackedSizes.get(pos);
        if (existing == null || existing != size) {
            trackedSizes.put(pos, size);
            // 当尺寸变化时，重置该容器的所有玩家已发现位图
            discoveredByPlayer.values().forEach(map -> map.remove(pos));
            m_77762_();
        }
    }

    /**
     * Unlike ensureTrackedSize, this always clears the flags and marks the data dirty, even when
     * the size is unchanged.
     */
    public void markAllUndiscovered(BlockPos pos, int size) {
        trackedSizes.put(pos, size);
        discoveredByPlayer.values().forEach(map -> map.remove(pos));
        m_77762_();
    }

    public void setDiscovered(UUID playerId, BlockPos pos, int slot, boolean value) {
        Integer size = trackedSizes.get(pos);
        // Untracked positions and slots outside 0 to size minus 1 are ignored, so nothing is
        // recorded before the position is tracked.
        if (size == null || slot < 0 || slot >= size) return;
        Map<BlockPos, boolean[]> perPos = discoveredByPlayer.computeIfAbsent(playerId, k -> new HashMap<>());
        boolean[] arr = perPos.get(pos);
        // A missing array, or one whose length differs from the tracked size, is replaced by a
        // fresh all-false one before the write.
        if (arr == null || arr.length != size) {
            arr = new boolean[size];
            perPos.put(pos, arr);
        }
        // The data is marked dirty only when the flag actually flips.
        if (arr[slot] != value) {
            arr[slot] = value;
            m_77762_();
        }
    }

    public boolean isDiscovered(UUID playerId, BlockPos pos, int slot) {
        Integer size = trackedSizes.get(pos);
        if (size == null) return true; // 未跟踪不视为未发现
        // Out-of-range slots also count as discovered, while a tracked slot with no record for
        // this player counts as undiscovered.
        if (slot < 0 || slot >= size) return true;
        Map<BlockPos, boolean[]> perPos = discoveredByPlayer.get(playerId);
        if (perPos == null) return false;
        boolean[] arr = perPos.get(pos);
        if (arr == null || arr.length != size) return false;
        return arr[slot];
    }

    /**
     * Wipes every position and player record and returns how many positions had been tracked.
     */
    public int clearAll() {
        int n = trackedSizes.size();
        trackedSizes.clear();
        discoveredByPlayer.clear();
        m_77762_();
        return n;
    }

    /**
     * Returns true only if pos was tracked, and in that case drops its flags for every player.
     */
    public boolean remove(BlockPos pos) {
        boolean removed = trackedSizes.remove(pos) != null;
        if (removed) {
            discoveredByPlayer.values().forEach(map -> map.remove(pos));
            m_77762_();
        }
        return removed;
    }
}
