// Stand-in for Minecraft (byte buffer with Minecraft's encodings): not the real library.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;

public class FriendlyByteBuf extends ByteBuf {
    public FriendlyByteBuf writeVarInt(int v) { ByteBufCodecs.VAR_INT.encode(this, v); return this; }
    public int readVarInt() { return ByteBufCodecs.VAR_INT.decode(this); }
    public FriendlyByteBuf writeUtf(String s) { ByteBufCodecs.STRING_UTF8.encode(this, s); return this; }
    public String readUtf() { return ByteBufCodecs.STRING_UTF8.decode(this); }
}
