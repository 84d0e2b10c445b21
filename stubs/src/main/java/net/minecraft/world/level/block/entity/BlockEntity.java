// Stand-in for the game's block entity: a container answers ITEM_HANDLER through ICapabilityProvider.
package net.minecraft.world.level.block.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class BlockEntity implements ICapabilityProvider {
    private final BlockEntityType<?> type;
    private final CompoundTag persistentData = new CompoundTag();

    public BlockEntity(BlockEntityType<?> type) { this.type = type; }

    public CompoundTag getPersistentData() { return persistentData; }
    /** Set changed: the stand-in saves no chunks. */
    public void m_6596_() {}
    public BlockEntityType<?> m_58903_() { return type; }
}
