// Stand-in for Brigadier (single word or greedy rest-of-line argument): not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record StringArgumentType(boolean greedy) implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }
    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String s = greedy ? reader.getRemaining() : reader.readUnquotedString();
        reader.setCursor(reader.getCursor() + (greedy ? s.length() : 0));
        // This throws on an empty result, where Brigadier's string types return the empty string.
        if (s.isEmpty()) throw new CommandSyntaxException("Expected string");
        return s;
    }
}
