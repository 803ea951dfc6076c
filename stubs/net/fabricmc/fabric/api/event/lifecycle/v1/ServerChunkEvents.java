// Stand-in for Fabric API (chunk load event): not the real library.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkEvents {
    public static final Event<Load> CHUNK_LOAD = EventFactory.createArrayBacked(Load.class,
            ls -> (w, c, n) -> { for (var l : ls) l.onChunkLoad(w, c, n); });

    public interface Load { void onChunkLoad(ServerLevel level, LevelChunk chunk, boolean newChunk); }
}
