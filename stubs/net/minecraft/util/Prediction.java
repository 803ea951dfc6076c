// Stand-in for Minecraft (client prediction of a player action): not the real library.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
