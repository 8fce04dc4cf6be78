// Stand-in for the game's renderer: fills the frame's render state, renders the level and applies the requested post effects.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.*;

import com.mojang.blaze3d.framegraph.FrameGraphBuilder;

import net.minecraft.client.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.*;

import org.joml.Matrix4f;

public class GameRenderer {
    private final Minecraft minecraft;
    private final GameRenderState gameRenderState = new GameRenderState();
    private final List<Identifier> failedPostEffects = new ArrayList<>();
    private final Camera mainCamera = new Camera();
    private final ProjectionMatrixBuffer projectionBuffer = new ProjectionMatrixBuffer();
    public final Map<Identifier, PostChain> postChains = new LinkedHashMap<>();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() { return mainCamera; }

    public void extract(DeltaTracker deltaTracker, boolean advanceGameTime) {
        gameRenderState.requestedPostEffects.clear();
        gameRenderState.shouldRenderLevel = minecraft.level != null && minecraft.player != null;
        // No early return: the end of this method is where the frame is complete.
        if (gameRenderState.shouldRenderLevel) {
            LocalPlayer player = minecraft.player;
            // The camera sits at the player's standing position, where the game places it at eye
            // height.
            mainCamera.setup(player.position());
            CameraRenderState camera = gameRenderState.levelRenderState.cameraRenderState;
            camera.pos = mainCamera.position();
            FluidState fluid = minecraft.level.getFluidState(BlockPos.containing(camera.pos));
            camera.fogType = fluid.isEmpty() ? FogType.NONE : fluid.is(FluidTags.LAVA) ? FogType.LAVA : FogType.WATER;
            // Field of view and aspect are fixed at 70 degrees and 16:9, where the game takes them
            // from the options and the window.
            camera.projectionMatrix = new Matrix4f().perspective((float) Math.toRadians(70.0), 16.0F / 9.0F, 0.05F, 1024.0F);
            // Turns the look direction to -Z: yaw 0 looks along +Z, positive pitch looks down.
            camera.viewRotationMatrix = new Matrix4f().rotateX((float) Math.toRadians(player.xRot()))
                    .rotateY((float) Math.toRadians(player.yRot() + 180.0F));
            camera.cullFrustum = new Frustum(new Matrix4f(camera.projectionMatrix).mul(camera.viewRotationMatrix), camera.pos);
            gameRenderState.levelRenderState.worldPartialTicks = deltaTracker.getGameTimeDeltaPartialTick(true);
        }
    }

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        if (renderLevel && gameRenderState.shouldRenderLevel) renderLevel(deltaTracker);
        FrameGraphBuilder frame = new FrameGraphBuilder();
        for (Identifier id : gameRenderState.requestedPostEffects) {
            PostChain chain = postChains.get(id);
            try {
                if (chain == null) postChains.put(id, chain = PostChain.load(id));
                chain.addToFrame(frame);
            } catch (IOException | RuntimeException e) {
                failedPostEffects.add(id);
            }
        }
        frame.execute();
    }

    private void renderLevel(DeltaTracker deltaTracker) {
        // Only the projection buffer is written; no level geometry is drawn, as it would be in the
        // game.
        projectionBuffer.getBuffer(gameRenderState.levelRenderState.cameraRenderState.projectionMatrix);
    }

    public void close() { postChains.values().forEach(PostChain::close); }
}
