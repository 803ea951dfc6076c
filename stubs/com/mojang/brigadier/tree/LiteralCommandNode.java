// Stand-in for Brigadier (literal word node): not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }
    @Override
    public String getName() { return literal; }
    @Override
    public void parse(StringReader reader, Map<String, Object> args) throws CommandSyntaxException {
        // A mismatch throws "Unknown or incomplete command", where Brigadier reports the literal
        // it expected.
        if (!reader.readUnquotedString().equals(literal)) throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
