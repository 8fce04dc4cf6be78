// Stand-in for the game's frame graph pass.
package com.mojang.blaze3d.framegraph;

public class FramePass {
    Runnable task = () -> {};

    public void executes(Runnable task) {
        this.task = task;
    }
}
