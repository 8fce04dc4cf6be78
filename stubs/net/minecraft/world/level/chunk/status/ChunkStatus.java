// Stand-in for the game's chunk statuses.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus { FULL }
