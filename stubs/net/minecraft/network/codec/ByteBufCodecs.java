// Stand-in for Minecraft (primitive stream codecs: var-ints and length-prefixed UTF-8): not the real library.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((b, v) -> {
        for (; (v & ~0x7F) != 0; v >>>= 7) b.writeByte(v & 0x7F | 0x80);
        b.writeByte(v);
    }, b -> {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte x = b.readByte();
            v |= (x & 0x7F) << shift;
            if ((x & 0x80) == 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    });
    /**
     * No maximum length is enforced; the game's string codec rejects strings longer than 32767.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(b, bytes.length);
        for (byte x : bytes) b.writeByte(x);
    }, b -> {
        byte[] bytes = new byte[VAR_INT.decode(b)];
        for (int i = 0; i < bytes.length; i++) bytes[i] = b.readByte();
        return new String(bytes, StandardCharsets.UTF_8);
    });

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((b, c) -> {
            VAR_INT.encode(b, c.size());
            for (V v : c) codec.encode(b, v);
        }, b -> {
            List<V> c = new ArrayList<>();
            for (int n = VAR_INT.decode(b); n > 0; n--) c.add(codec.decode(b));
            return c;
        });
    }
}
