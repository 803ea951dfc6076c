// Stand-in for Brigadier (the parsed arguments of a command run): not the real library.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public record CommandContext<S>(S getSource, String getInput, Map<String, Object> arguments, Command<S> getCommand) {
    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        return type.cast(v);
    }
}
