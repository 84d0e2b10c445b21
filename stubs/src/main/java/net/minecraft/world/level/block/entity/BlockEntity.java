// Stand-in for the game's block entity: a container answers ITEM_HANDLER through ICapabilityProvider.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class BlockEntity implements ICapabilityProvider {
    private final BlockEntityType<?> type;
    private final CompoundTag persistentData = new CompoundTag();
    public int changes;

    public BlockEntity(BlockEntityType<?> type) { this.type = type; }

    public CompoundTag getPersistentData() { return persistentData; }
    public void m_6596_() { changes++; }
    public BlockEntityType<?> m_58903_() { return type; }
}
