// Stand-in for the game's projection uniform buffer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4f;

public class ProjectionMatrixBuffer {
    private final GpuBuffer buffer = new GpuBuffer(130, 64);

    public GpuBufferSlice getBuffer(Matrix4f projection) {
        try (GpuBufferSlice.MappedView view = buffer.map(false, true)) {
            projection.get(view.data());
        }
        return new GpuBufferSlice(buffer, 0, 64);
    }
}
