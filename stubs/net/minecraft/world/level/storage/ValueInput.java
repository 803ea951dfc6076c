// Stand-in for Minecraft's ValueInput (where an entity reads its saved fields): not the real library.
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
    Optional<String> getString(String key);
}
