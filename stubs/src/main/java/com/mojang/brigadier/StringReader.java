// Stand-in for Brigadier's StringReader: a cursor over the command line that the argument types read.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string, int cursor) {
        this.string = string;
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public String getRemaining() { return string.substring(cursor); }
    public void setCursor(int cursor) { this.cursor = cursor; }

    /**
     * Stops only at a space or double quote; Brigadier stops at anything but digits, letters and _
     * - . +
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ' && peek() != '"') cursor++;
        return string.substring(start, cursor);
    }

    /**
     * Only double quotes here, and any escaped character passes; Brigadier also takes single
     * quotes and rejects other escapes.
     */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') return readUnquotedString();
        StringBuilder result = new StringBuilder();
        cursor++;
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '\\' && canRead()) result.append(string.charAt(cursor++));
            else if (c == '"') return result.toString();
            else result.append(c);
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    /** Reads a number of the given kind ("Integer", "Double") and checks it against its bounds. */
    public <T extends Comparable<T>> T readNumber(String kind, java.util.function.Function<String, T> parser, T min, T max)
            throws CommandSyntaxException {
        int start = cursor;
        String text = readUnquotedString();
        T value;
        try {
            value = parser.apply(text);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid " + kind.toLowerCase() + " '" + text + "'");
        }
        if (value.compareTo(min) < 0) throw new CommandSyntaxException(kind + " must not be less than " + min + ", found " + value);
        if (value.compareTo(max) > 0) throw new CommandSyntaxException(kind + " must not be more than " + max + ", found " + value);
        return value;
    }
}
