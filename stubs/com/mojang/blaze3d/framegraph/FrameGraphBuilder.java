// Stand-in for the game's frame graph: runs the passes' draws in the order they were added.
package com.mojang.blaze3d.framegraph;

import java.util.ArrayList;
import java.util.List;

public class FrameGraphBuilder {
    private final List<FramePass> passes = new ArrayList<>();

    public FramePass addPass(String name) {
        FramePass pass = new FramePass();
        passes.add(pass);
        return pass;
    }

    public void execute() {
        passes.forEach(pass -> pass.task.run());
    }
}
