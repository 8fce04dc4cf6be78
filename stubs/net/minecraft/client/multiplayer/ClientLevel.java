// Stand-in for the game's client level; it is its own chunk source, with chunks marked unloaded.
package net.minecraft.client.multiplayer;

import java.util.*;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ClientLevel extends Level {
    public final Set<List<Integer>> unloadedChunks = new HashSet<>();

    public ClientLevel getChunkSource() {
        return this;
    }

    public Object getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        return unloadedChunks.contains(List.of(chunkX, chunkZ)) ? null : this;
    }
}
