// Stand-in for Brigadier (command parse/run failure): not the real library.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Holds only a message, without Brigadier's exception type or input cursor.
     */
    public CommandSyntaxException(String message) { super(message, null, false, false); }
}
