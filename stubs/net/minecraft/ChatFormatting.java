// Stand-in for Minecraft (chat formatting codes): not the real library.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY, AQUA, RED, YELLOW, WHITE, BOLD, ITALIC
}
