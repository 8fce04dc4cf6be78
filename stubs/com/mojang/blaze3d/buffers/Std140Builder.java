// Stand-in for the game's std140 writer; mat4 and vec4 are both 16-byte aligned, so they are written back to back.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

import org.joml.Matrix4f;

public class Std140Builder {
    private final ByteBuffer buffer;

    private Std140Builder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static Std140Builder intoBuffer(ByteBuffer buffer) {
        return new Std140Builder(buffer);
    }

    public Std140Builder putMat4f(Matrix4f matrix) {
        matrix.get(buffer);
        buffer.position(buffer.position() + 64);
        return this;
    }

    public Std140Builder putVec4(float x, float y, float z, float w) {
        buffer.putFloat(x).putFloat(y).putFloat(z).putFloat(w);
        return this;
    }
}
