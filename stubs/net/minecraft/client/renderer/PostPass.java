// Stand-in for the game's post pass: its uniform blocks, and a draw that reads the buffers bound at draw time.
package net.minecraft.client.renderer;

import java.util.*;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.framegraph.FrameGraphBuilder;

public class PostPass implements AutoCloseable {
    public final String name;
    private final Map<String, GpuBuffer> customUniforms;
    // The floats of each uniform block at the last draw, and every buffer each was read from.
    public final Map<String, float[]> drawn = new HashMap<>();
    public final Map<String, Set<GpuBuffer>> used = new HashMap<>();

    public PostPass(String name, Map<String, GpuBuffer> customUniforms) {
        this.name = name;
        this.customUniforms = customUniforms;
    }

    public void addToFrame(FrameGraphBuilder frame) {
        frame.addPass(name).executes(() -> customUniforms.forEach((block, buffer) -> {
            drawn.put(block, buffer.floats());
            used.computeIfAbsent(block, key -> new LinkedHashSet<>()).add(buffer);
        }));
    }

    @Override
    public void close() {
        customUniforms.values().forEach(GpuBuffer::close);
    }
}
