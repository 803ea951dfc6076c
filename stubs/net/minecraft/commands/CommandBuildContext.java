// Stand-in for Minecraft (registry context for building commands): not the real library.
package net.minecraft.commands;

public interface CommandBuildContext extends net.minecraft.core.RegistryAccess {}
