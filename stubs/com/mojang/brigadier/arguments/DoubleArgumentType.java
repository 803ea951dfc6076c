// Stand-in for Brigadier (bounded double argument): not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record DoubleArgumentType(double min, double max) implements ArgumentType<Double> {
    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        double v = reader.readDouble();
        // The cursor stays past the number here; Brigadier resets it first.
        if (v < min) throw new CommandSyntaxException("Double must not be less than " + min + ", found " + v);
        if (v > max) throw new CommandSyntaxException("Double must not be more than " + max + ", found " + v);
        return v;
    }
}
