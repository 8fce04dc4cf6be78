/*
 * Keeps a map of heat sources around the camera, refreshed by an incremental scan from the client
 * tick, and picks the nearest visible ones per frame. Columns in a disc of scanRadius are
 * precomputed and sorted by distance, so each pass walks outward from the scan centre, 160 columns
 * per tick. Each tick also prunes entries that left range, lost their chunk or stopped being
 * sources.
 */
package com.zalrizo.heatdistortion.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class HeatSourceTracker {
    private static final int VERTICAL_RADIUS = 16;
    private static final int COLUMNS_PER_TICK = 160;

    private final HeatConfig config;
    private final Map<BlockPos, HeatSource> sources = new HashMap<>();
    private final List<Column> columns = new ArrayList<>();
    private ClientLevel lastLevel;
    private BlockPos scanCenter;
    private int columnIndex;

    public HeatSourceTracker(HeatConfig config) {
        this.config = config;
        for (int z = -config.scanRadius; z <= config.scanRadius; z++) {
            for (int x = -config.scanRadius; x <= config.scanRadius; x++) {
                if (x * x + z * z <= config.scanRadius * config.scanRadius) columns.add(new Column(x, z));
            }
        }
        // With scanRadius 24 the disc holds about 1800 columns, so a full pass takes roughly a
        // dozen ticks.
        columns.sort(Comparator.comparingInt(c -> c.x * c.x + c.z * c.z));
    }

    public void tick(Minecraft client) {
        ClientLevel level = client.level;
        // Switching levels drops every source and forces a fresh pass from the new position.
        if (level != lastLevel) {
            sources.clear();
            scanCenter = null;
            lastLevel = level;
        }

        if (level == null || client.player == null || !config.enabled || config.blockStrength == 0.0) {
            sources.clear();
            return;
        }

        Vec3 camera = client.gameRenderer.mainCamera().isInitialized()
                ? client.gameRenderer.mainCamera().position() : client.player.position();
        BlockPos center = BlockPos.containing(camera);
        // A new pass starts once the camera is more than 8 blocks from the scan centre (squared
        // distance 64) or the pass has finished.
        if (scanCenter == null || scanCenter.distSqr(center) > 64.0 || columnIndex >= columns.size()) {
            scanCenter = center;
            columnIndex = 0;
        }

        // Pruning runs before scanning so stale sources do not linger until the pass reaches them
        // again.
        sources.entrySet().removeIf(entry -> {
            BlockPos entryPos = entry.getKey();
            return !inRange(entryPos.getX(), entryPos.getY(), entryPos.getZ(), camera)
                    || !isLoaded(level, entryPos.getX(), entryPos.getZ())
                    || HeatSource.find(level, entryPos) == null;
        });

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int end = Math.min(columnIndex + COLUMNS_PER_TICK, columns.size());
        while (columnIndex < end) {
            Column column = columns.get(columnIndex);
            int x = scanCenter.getX() + column.x;
            int z = scanCenter.getZ() + column.z;
            if (isLoaded(level, x, z)) {
                // Each column spans 16 blocks above and below the scan centre, cut to the level's
                // height limits, so up to 33 block checks.
                int bottom = Math.max(level.getMinY(), scanCenter.getY() - VERTICAL_RADIUS);
                int top = Math.min(level.getMaxY(), scanCenter.getY() + VERTICAL_RADIUS);
                for (int y = bottom; y <= top; y++) {
                    pos.set(x, y, z);
                    HeatSource source = HeatSource.find(level, pos);
                    if (source != null) sources.put(source.blockPos(), source);
                }
            }
            columnIndex++;
        }
    }

    public List<HeatSource> nearest(CameraRenderState camera) {
        // Keeps sources in range, in loaded chunks and inside the frustum (a box 1.5 radii wide
        // from the source top up by its rise height), takes the closest maxSources, then finds
        // each again so the frame uses current block state; ones gone since the last tick drop
        // out, possibly leaving fewer than maxSources.
        return sources.values().stream()
                .filter(s -> inRange(s.x(), s.y(), s.z(), camera.pos))
                .filter(s -> isLoaded(lastLevel, s.blockPos().getX(), s.blockPos().getZ()))
                .filter(s -> camera.cullFrustum == null || camera.cullFrustum.isVisible(new AABB(
                        s.x() - s.radius() * 1.5, s.y(), s.z() - s.radius() * 1.5,
                        s.x() + s.radius() * 1.5, s.y() + s.height(), s.z() + s.radius() * 1.5)))
                .sorted(Comparator.comparingDouble(s -> s.distanceSquared(camera.pos)))
                .limit(config.maxSources)
                .map(s -> HeatSource.find(lastLevel, s.blockPos()))
                .filter(Objects::nonNull)
                .toList();
    }

    private boolean inRange(double x, double y, double z, Vec3 camera) {
        double dx = x - camera.x;
        double dz = z - camera.z;
        return Math.abs(y - camera.y) <= VERTICAL_RADIUS
                && dx * dx + dz * dz <= config.scanRadius * config.scanRadius;
    }

    private static boolean isLoaded(ClientLevel level, int x, int z) {
        // Passing false reads only chunks already present; shifting by 4 turns block into chunk
        // coordinates.
        return level.getChunkSource().getChunk(x >> 4, z >> 4, ChunkStatus.FULL, false) != null;
    }

    private record Column(int x, int z) {}
}
