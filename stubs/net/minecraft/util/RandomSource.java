// Stand-in for Minecraft (random source over java.util.Random): not the real library.
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
    /**
     * Unlike Minecraft's RandomSource, this stub only wraps a java.util.Random.
     */
    Random source();

    static RandomSource create() { return create(new Random().nextLong()); }
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return () -> r;
    }
    default int nextInt(int bound) { return source().nextInt(bound); }
    default long nextLong() { return source().nextLong(); }
    default float nextFloat() { return source().nextFloat(); }
    default double nextDouble() { return source().nextDouble(); }
    default boolean nextBoolean() { return source().nextBoolean(); }
}
