// Stand-in for the game's armour materials that the mod names.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial { LEATHER, CHAIN, IRON, GOLD, DIAMOND, NETHERITE }
