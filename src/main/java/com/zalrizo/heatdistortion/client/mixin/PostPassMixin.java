/*
 * Gives the post-processing pass a ring of uniform buffers for the heat distortion block, so each
 * frame's heat data goes into its own buffer before the pass draws. The constructor hook swaps the
 * ring in, the addToFrame hook wraps the draw to fill, bind, draw and rotate, and the close hook
 * releases the ring. Passes without that uniform name are left alone, since the later hooks check
 * the ring for null.
 */
package com.zalrizo.heatdistortion.client.mixin;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.zalrizo.heatdistortion.client.HeatDistortionClient;
import com.zalrizo.heatdistortion.client.HeatFrame;

import java.util.Map;

import net.minecraft.client.renderer.MappableRingBuffer;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PostPass.class)
public abstract class PostPassMixin {
    @Shadow
    @Final
    private Map<String, GpuBuffer> customUniforms;

    @Unique
    private MappableRingBuffer heatdistortion$uniforms;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void heatdistortion$createUniforms(CallbackInfo ci) {
        if (this.customUniforms.containsKey(HeatFrame.UNIFORM_NAME)) {
            // The buffer the pass made for this name is closed here because its map entry is
            // replaced, leaving nothing else holding it.
            this.customUniforms.remove(HeatFrame.UNIFORM_NAME).close();
            // Usage flags and buffer size in bytes
            this.heatdistortion$uniforms = new MappableRingBuffer(() -> "Heat distortion frame data",
                    130, HeatFrame.UNIFORM_BYTES);
            // Binds the ring's first buffer so the name stays mapped before any draw runs.
            this.customUniforms.put(HeatFrame.UNIFORM_NAME, this.heatdistortion$uniforms.currentBuffer());
        }
    }

    @ModifyArg(method = "addToFrame",
            at = @At(value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/framegraph/FramePass;executes(Ljava/lang/Runnable;)V"),
            index = 0)
    private Runnable heatdistortion$drawWithUniforms(Runnable draw) {
        if (this.heatdistortion$uniforms == null) {
            return draw;
        }

        // The frame is captured when the pass is added to the frame, not when the deferred
        // runnable later executes.
        HeatFrame snapshot = HeatDistortionClient.drawingFrame();
        return () -> {
            GpuBuffer buffer = this.heatdistortion$uniforms.currentBuffer();
            try (GpuBufferSlice.MappedView view = buffer.map(false, true)) {
                snapshot.write(Std140Builder.intoBuffer(view.data()));
            }
            // Rebinding is needed because rotate changes the current buffer; without it the draw
            // would read an earlier frame's data.
            this.customUniforms.put(HeatFrame.UNIFORM_NAME, buffer);
            try {
                draw.run();
            } finally {
                // Rotating in finally moves the next frame to another buffer even if the draw
                // throws.
                this.heatdistortion$uniforms.rotate();
            }
        };
    }

    @Inject(method = "close", at = @At("HEAD"))
    private void heatdistortion$close(CallbackInfo ci) {
        if (this.heatdistortion$uniforms != null) {
            // The entry is removed first so the map holds no buffer that the ring is about to
            // close.
            this.customUniforms.remove(HeatFrame.UNIFORM_NAME);
            this.heatdistortion$uniforms.close();
            this.heatdistortion$uniforms = null;
        }
    }
}
