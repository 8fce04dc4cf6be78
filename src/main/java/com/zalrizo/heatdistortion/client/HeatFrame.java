/*
 * Immutable snapshot of one frame's heat data and its packing into a std140 uniform block. active
 * lets callers skip the effect when nothing would distort, and write emits a matrix, two header
 * vec4s and a fixed array of source slots.
 */
package com.zalrizo.heatdistortion.client;

import com.mojang.blaze3d.buffers.Std140Builder;

import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public record HeatFrame(
        Matrix4f clipToWorld, Vec3 camera, float time, float biomeStrength,
        float blockStrength, float groundY, boolean zeroToOneDepth, boolean netherHaze,
        List<HeatSource> sources) {
    public static final int MAX_SOURCES = 32;
    /**
     * 64 bytes of matrix, 32 of two vec4s and 32 slots of two vec4s (1024) give 1120, which must
     * match what write emits.
     */
    public static final int UNIFORM_BYTES = 16 * 4 + 4 * 8 + MAX_SOURCES * 16 * 2;
    public static final String UNIFORM_NAME = "HeatDistortionData";
    public static final HeatFrame EMPTY = new HeatFrame(new Matrix4f(), Vec3.ZERO,
            0, 0, 0, 0, false, false, List.of());

    public boolean active() {
        return biomeStrength > 0.0001F || (blockStrength > 0.0F && !sources.isEmpty());
    }

    public void write(Std140Builder builder) {
        // Positions go out relative to the camera; the second header vec4 carries the ground
        // offset, a constant 5 and the two flags as 0 or 1.
        builder.putMat4f(clipToWorld)
                .putVec4(time, biomeStrength, blockStrength, sources.size())
                .putVec4((float) (groundY - camera.y), 5.0F,
                        zeroToOneDepth ? 1.0F : 0.0F, netherHaze ? 1.0F : 0.0F);
        // Unused slots are zero-filled so the block size never depends on the source count;
        // sources past MAX_SOURCES are not written.
        for (int i = 0; i < MAX_SOURCES; i++) {
            if (i < sources.size()) {
                HeatSource source = sources.get(i);
                builder.putVec4((float) (source.x() - camera.x), (float) (source.y() - camera.y),
                                (float) (source.z() - camera.z), source.radius())
                        .putVec4(source.height(), source.strength(),
                                source.gentle() ? 1.0F : 0.0F, source.lava() ? 1.0F : 0.0F);
            } else {
                builder.putVec4(0.0F, 0.0F, 0.0F, 0.0F).putVec4(0.0F, 0.0F, 0.0F, 0.0F);
            }
        }
    }
}
