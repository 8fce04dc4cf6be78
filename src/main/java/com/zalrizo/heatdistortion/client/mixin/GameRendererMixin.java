/*
 * Drives a heat distortion post effect from the game renderer's frame cycle. At the end of extract
 * it builds a HeatFrame from the camera state and, when that frame is active, requests the post
 * effect. The render hooks bracket drawing with beginDrawing and endDrawing on that frame. In
 * between, renderLevel's projection matrix fills the frame's clip-to-world matrix. The frame field
 * is the state these hooks share, and each render uses whatever the latest extract stored.
 */
package com.zalrizo.heatdistortion.client.mixin;

import com.zalrizo.heatdistortion.client.HeatDistortionClient;
import com.zalrizo.heatdistortion.client.HeatFrame;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
	@Shadow
	@Final
	private Minecraft minecraft;
	@Shadow
	@Final
	private GameRenderState gameRenderState;
	@Shadow
	@Final
	private List<Identifier> failedPostEffects;

	/**
	 * Starts as EMPTY so the render hooks see an inactive frame before any extract has run.
	 */
	@Unique
	private HeatFrame heatdistortion$frame = HeatFrame.EMPTY;

	@Inject(method = "extract", at = @At("TAIL"))
	private void heatdistortion$extract(DeltaTracker deltaTracker, boolean advanceGameTime, CallbackInfo ci) {
		// When the level is not rendered the frame is reset to EMPTY, so later hooks never act on
		// camera data from an earlier frame.
		heatdistortion$frame = this.gameRenderState.shouldRenderLevel
				? HeatDistortionClient.extract(this.minecraft, this.gameRenderState.levelRenderState.cameraRenderState,
				this.gameRenderState.levelRenderState.worldPartialTicks)
				: HeatFrame.EMPTY;
		// Skipping effects listed in failedPostEffects avoids asking again for one that already
		// failed, and the contains check keeps the request list free of duplicates.
		if (this.heatdistortion$frame.active()
				&& !this.failedPostEffects.contains(HeatDistortionClient.POST_EFFECT)
				&& !this.gameRenderState.requestedPostEffects.contains(HeatDistortionClient.POST_EFFECT)) {
			this.gameRenderState.requestedPostEffects.add(HeatDistortionClient.POST_EFFECT);
		}
	}

	@Inject(method = "render", at = @At("HEAD"))
	private void heatdistortion$beginDrawing(CallbackInfo ci) {
		HeatDistortionClient.beginDrawing(this.heatdistortion$frame);
	}

	@ModifyArg(
			method = "renderLevel",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/client/renderer/ProjectionMatrixBuffer;getBuffer(Lorg/joml/Matrix4f;)Lcom/mojang/blaze3d/buffers/GpuBufferSlice;"
			),
			index = 0
	)
	private Matrix4f heatdistortion$captureProjection(Matrix4f projection) {
		// Only the frame's matrix is written; the argument is returned unchanged, so the game's
		// own projection is unaffected.
		if (this.heatdistortion$frame.active()) {
			// Inverse of projection * view rotation maps clip space back to camera-relative world space
			this.heatdistortion$frame.clipToWorld()
					.set(projection)
					.mul(this.gameRenderState.levelRenderState.cameraRenderState.viewRotationMatrix)
					.invert();
		}
		return projection;
	}

	/**
	 * Runs at RETURN to close the drawing that beginDrawing opened at HEAD.
	 */
	@Inject(method = "render", at = @At("RETURN"))
	private void heatdistortion$endDrawing(CallbackInfo ci) {
		HeatDistortionClient.endDrawing();
	}
}
