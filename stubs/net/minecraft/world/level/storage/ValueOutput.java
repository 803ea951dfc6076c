// Stand-in for Minecraft's ValueOutput (where an entity writes its saved fields): not the real library.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putString(String key, String value);
}
