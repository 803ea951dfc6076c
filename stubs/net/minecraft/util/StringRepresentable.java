// Stand-in for Minecraft (named enum values for block state properties): not the real library.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
