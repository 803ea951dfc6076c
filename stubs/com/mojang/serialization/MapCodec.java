// Stand-in for DataFixerUpper (map codec; only unit codecs, which yield their value): not the real library.
package com.mojang.serialization;

import java.util.function.Supplier;

public final class MapCodec<A> {
    private final Supplier<A> value;

    private MapCodec(Supplier<A> value) { this.value = value; }
    public static <A> MapCodec<A> unit(Supplier<A> defaultValue) { return new MapCodec<>(defaultValue); }
    // what decoding an (empty) config yields
    public A decode() { return value.get(); }
}
