// Stand-in for a range of a GPU buffer, and a mapped view of one.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public record GpuBufferSlice(GpuBuffer buffer, int offset, int length) {
    public record MappedView(ByteBuffer data) implements AutoCloseable {
        @Override
        public void close() {}
    }
}
