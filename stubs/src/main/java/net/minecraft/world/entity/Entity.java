// Stand-in for the game's entity: an entity that is a container answers ITEM_HANDLER through ICapabilityProvider.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class Entity implements ICapabilityProvider {
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    public Level level;
    public BlockPos position = new BlockPos(0, 0, 0);

    /**
     * The game's Entity takes an entity type and draws its own random UUID, where here the caller
     * passes it.
     */
    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID m_20148_() { return uuid; }
    public BlockPos m_20183_() { return position; }
    public CompoundTag getPersistentData() { return persistentData; }
}
