// Stand-in for a GPU buffer, backed by off-heap memory read and written little-endian.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GpuBuffer implements AutoCloseable {
    private final ByteBuffer data;
    private boolean closed;

    public GpuBuffer(int usage, int size) {
        data = ByteBuffer.allocateDirect(size);
    }

    /**
     * Read and write flags go unchecked here; the game rejects a mapping that the usage flags
     * forbid.
     */
    public GpuBufferSlice.MappedView map(boolean read, boolean write) {
        if (closed) throw new IllegalStateException("Buffer is closed");
        return new GpuBufferSlice.MappedView(data.duplicate().order(ByteOrder.LITTLE_ENDIAN));
    }

    public float[] floats() {
        float[] floats = new float[data.capacity() / 4];
        data.duplicate().order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(floats);
        return floats;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
