// Stand-in for Minecraft's Difficulty: not the real library.
package net.minecraft.world;

import java.util.Locale;

public enum Difficulty {
    NORMAL, HARD;

    public String getKey() { return name().toLowerCase(Locale.ROOT); }
}
