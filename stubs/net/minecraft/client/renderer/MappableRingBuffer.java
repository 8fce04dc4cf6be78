// Stand-in for the game's ring of mappable GPU buffers.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import com.mojang.blaze3d.buffers.GpuBuffer;

public class MappableRingBuffer implements AutoCloseable {
    private final GpuBuffer[] buffers = new GpuBuffer[3];
    private int current;

    public MappableRingBuffer(Supplier<String> label, int usage, int size) {
        for (int i = 0; i < buffers.length; i++) buffers[i] = new GpuBuffer(usage, size);
    }

    public GpuBuffer currentBuffer() {
        return buffers[current];
    }

    /**
     * Rotates without the fences the game's ring uses to wait for the GPU.
     */
    public void rotate() {
        current = (current + 1) % buffers.length;
    }

    @Override
    public void close() {
        for (GpuBuffer buffer : buffers) buffer.close();
    }
}
