// Stand-in for the game's packet buffer over a netty ByteBuf.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    /** Var-int: seven bits a byte, the high bit set while more follow. */
    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }

    /**
     * Writes three ints, 12 bytes in all, where the game's buffer writes the position packed into
     * one long, so the byte layout differs.
     */
    public void m_130064_(BlockPos pos) { buf.writeInt(pos.x()).writeInt(pos.y()).writeInt(pos.z()); }
    public BlockPos m_130135_() { return new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()); }

    public void m_236858_(ResourceKey<?> key) {
        byte[] id = key.location().toString().getBytes(StandardCharsets.UTF_8);
        m_130130_(id.length);
        buf.writeBytes(id);
    }

    public <T> ResourceKey<T> m_236801_(ResourceKey<?> registry) {
        byte[] id = new byte[m_130242_()];
        buf.readBytes(id);
        return ResourceKey.create(registry, new ResourceLocation(new String(id, StandardCharsets.UTF_8)));
    }

    public void writeFloat(float value) { buf.writeFloat(value); }
    public float readFloat() { return buf.readFloat(); }
}
