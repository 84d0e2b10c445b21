// Stand-in for the game's block entity type; its name lives in ForgeRegistries.BLOCK_ENTITY_TYPES.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {}
