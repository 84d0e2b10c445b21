/*
 * Carries per-slot search progress from server to client and applies it to the open menu when that
 * menu is a SearchTrackedMenu. The packet holds a map from slot index to progress value, and
 * encode and decode move it as a count followed by index and float pairs. Handling is deferred to
 * the client's main thread. There each value is stored in the menu, and a slot that crosses to 1.0
 * plays a sound that resolveSound picks from the item in that slot.
 */
package me.albetia.searchyouritems.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.albetia.searchyouritems.registry.ModSounds;
import me.albetia.searchyouritems.server.loot.SearchTrackedMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class SearchProgressPacket {
    /**
     * Slot index to progress, where a value of 1.0 or more is treated as finished.
     */
    private final Map<Integer, Float> progress;

    public SearchProgressPacket(Map<Integer, Float> progress) {
        this.progress = progress;
    }

    public static void encode(SearchProgressPacket pkt, FriendlyByteBuf buf) {
        // The entry count goes first so decode knows how many index and float pairs follow.
        buf.m_130130_(pkt.progress.size());
        pkt.progress.forEach((i, v) -> {
            buf.m_130130_(i);
            buf.writeFloat(v);
        });
    }

    /**
     * Reads the fields in exactly the order encode wrote them; a count of zero yields an empty
     * map.
     */
    public static SearchProgressPacket decode(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        Map<Integer, Float> map = new HashMap<>();
        for (int k = 0; k < n; k++) {
            int i = buf.m_130242_();
            float v = buf.readFloat();
            map.put(i, v);
        }
        return new SearchProgressPacket(map);
    }

    public static void handle(SearchProgressPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The map is applied inside enqueueWork so the menu is touched on the client's main thread
        // rather than the network thread.
        context.enqueueWork(() -> applyClient(pkt.progress));
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void applyClient(Map<Integer, Float> progress) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player there is no open menu to update, so the packet is dropped.
        if (mc.f_91074_ == null) return;
        if (mc.f_91074_.f_36096_ instanceof SearchTrackedMenu tracked) {
            progress.forEach((slot, value) -> {
                // hadEntry and previous are read before the update so a sound plays only on a real
                // crossing: previous 0.6 then 1.0 plays it, but a first-ever update straight to
                // 1.0 does not, and neither does 1.0 followed by 1.0.
                boolean hadEntry = tracked.searchyouritems$getProgressMap().containsKey(slot);
                float previous = tracked.searchyouritems$getProgressMap().getOrDefault(slot, 0.0f);
                tracked.searchyouritems$updateProgress(slot, value);
                // 当首次从未到达变为 1.0 时，播放完成音效
                if (value >= 1.0f && previous < 1.0f && hadEntry) {
                    playCompletionSound(mc, slot);
                }
            });
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static void playCompletionSound(Minecraft mc, int slotIndex) {
        // A null slot falls back to the empty stack, which resolveSound maps to its fallback
        // sound.
        Slot slot = mc.f_91074_.f_36096_.m_38853_(slotIndex);
        ItemStack stack = slot == null ? ItemStack.f_41583_ : slot.m_7993_();
        SoundEvent sound = resolveSound(stack);
        // Played at volume 0.8 and normal pitch.
        mc.f_91074_.m_5496_(sound, 0.8f, 1.0f);
    }

    /**
     * Checks run in order and the first match wins: block, block item, armour by material, tiered
     * item, then a few specific items, ending with the mod's searched sound.
     */
    private static SoundEvent resolveSound(ItemStack stack) {
        if (stack.m_41619_()) return SoundEvents.f_11871_; // 兜底
        // 方块类物品
        Block block = Block.m_49814_(stack.m_41720_());
        // A result of air counts as no block and falls through to the next checks.
        if (block != null && block != Blocks.f_50016_) {
            SoundType type = block.m_49966_().m_60827_();
            return type.m_56777_();
        }
        if (stack.m_41720_() instanceof BlockItem blockItem) {
            SoundType type = blockItem.m_40614_().m_49966_().m_60827_();
            return type.m_56777_();
        }
        // 盔甲
        if (stack.m_41720_() instanceof ArmorItem armorItem) {
            ArmorMaterial mat = armorItem.m_40401_();
            // Materials are compared by identity, so any other material, including ones from other
            // mods, gets the generic armour equip sound.
            if (mat == ArmorMaterials.LEATHER) {
                return SoundEvents.f_11678_;
            } else if (mat == ArmorMaterials.CHAIN) {
                return SoundEvents.f_11672_;
            } else if (mat == ArmorMaterials.IRON) {
                return SoundEvents.f_11677_;
            } else if (mat == ArmorMaterials.GOLD) {
                return SoundEvents.f_11676_;
            } else if (mat == ArmorMaterials.DIAMOND) {
                return SoundEvents.f_11673_;
            } else if (mat == ArmorMaterials.NETHERITE) {
                return SoundEvents.f_11679_;
            }
            return SoundEvents.f_11675_;
        }
        // 工具/武器
        if (stack.m_41720_() instanceof TieredItem) {
            return ModSounds.SEARCHED.get();
        }
        // These specific items share the mod's searched sound, while each item check below maps a
        // pair of items to one vanilla sound.
        if (stack.m_150930_(Items.f_42416_) || stack.m_150930_(Items.f_42749_)
                || stack.m_150930_(Items.f_42417_) || stack.m_150930_(Items.f_42587_)) return ModSounds.SEARCHED.get();
        if (stack.m_150930_(Items.f_42401_) || stack.m_150930_(Items.f_41870_)) return SoundEvents.f_12642_;
        if (stack.m_150930_(Items.f_42516_) || stack.m_150930_(Items.f_42517_)) return SoundEvents.f_11713_;
        if (stack.m_150930_(Items.f_42454_) || stack.m_150930_(Items.f_42649_)) return SoundEvents.f_11678_;
        if (stack.m_150930_(Items.f_42398_) || stack.m_150930_(Items.f_41911_)) return SoundEvents.f_11719_;
        return ModSounds.SEARCHED.get();
    }
}
