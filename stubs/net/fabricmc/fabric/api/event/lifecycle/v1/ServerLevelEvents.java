// Stand-in for Fabric API (level load event): not the real library.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ServerLevelEvents {
    public static final Event<Load> LOAD = EventFactory.createArrayBacked(Load.class,
            ls -> (s, w) -> { for (var l : ls) l.onLevelLoad(s, w); });

    public interface Load { void onLevelLoad(MinecraftServer server, ServerLevel level); }
}
