// Stand-in for Brigadier (parses a command line against the tree and runs the matched node): not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.*;

/**
 * Parses depth first, taking a literal that matches the next word before any argument child, and
 * runs the command of the node where the input ends. Unlike Brigadier, the root is an empty-named
 * literal node, and there is no handling of redirects, forks, suggestions or result consumers.
 */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> ctx = parse(root, new StringReader(input), source, new HashMap<>());
        return ctx.getCommand().run(ctx);
    }
    // depth first: a literal matching the next word is the only candidate, else each argument child is tried;
    // an argument's own parse error wins over "unknown"
    private CommandContext<S> parse(CommandNode<S> node, StringReader r, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        if (!r.canRead()) {
            if (node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN);
            return new CommandContext<>(source, r.getString(), args, node.getCommand());
        }
        if (node != root) {
            if (r.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            r.skip();
        }
        int start = r.getCursor();
        CommandNode<S> lit = node.getChild(r.readUnquotedString());
        List<CommandNode<S>> candidates = lit instanceof LiteralCommandNode ? List.of(lit)
                : node.getChildren().stream().filter(c -> !(c instanceof LiteralCommandNode)).toList();
        CommandSyntaxException err = null;
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            r.setCursor(start);
            Map<String, Object> a = new HashMap<>(args);
            try {
                child.parse(r, a);
                return parse(child, r, source, a);
            } catch (CommandSyntaxException e) {
                if (err == null || err.getMessage().equals(UNKNOWN)) err = e;
            }
        }
        throw err != null ? err : new CommandSyntaxException(UNKNOWN);
    }
}
