// Stand-in for Brigadier (cursor over the command input): not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }
    /**
     * Stops only at a space, unlike Brigadier, which stops at any character outside letters,
     * digits and _ - . +.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }
    public int readInt() throws CommandSyntaxException { return (int) readNumber("integer", true); }
    public double readDouble() throws CommandSyntaxException { return readNumber("double", false); }
    private double readNumber(String kind, boolean integer) throws CommandSyntaxException {
        String s = readUnquotedString();
        if (s.isEmpty()) throw new CommandSyntaxException("Expected " + kind);
        try {
            return integer ? Integer.parseInt(s) : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid " + kind + " '" + s + "'");
        }
    }
}
