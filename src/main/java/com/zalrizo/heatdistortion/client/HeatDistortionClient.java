/*
 * Turns camera and world state into a HeatFrame for the heat post effect each frame. initialize
 * loads the config, builds the source tracker and hooks its scan to the client tick; before that,
 * extract returns EMPTY. Ambient heat eases in and out through biomeBlend, carried between frames
 * and reset when the level changes. A per-thread slot hands the frame to drawing code between
 * beginDrawing and endDrawing.
 */
package com.zalrizo.heatdistortion.client;

import com.zalrizo.heatdistortion.HeatDistortion;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

public class HeatDistortionClient {
    public static final Identifier POST_EFFECT = HeatDistortion.id("heat");
    private static final TagKey<Biome> HOT_BIOMES =
            TagKey.create(Registries.BIOME, HeatDistortion.id("hot_biomes"));
    private static final ThreadLocal<HeatFrame> DRAWING_FRAME =
            ThreadLocal.withInitial(() -> HeatFrame.EMPTY);

    private static HeatConfig config;
    private static HeatSourceTracker sources;
    private static Object lastLevel;
    private static double biomeBlend;
    private static double lastGameTicks;
    private static boolean hasPreviousFrame;

    public static void initialize() {
        config = HeatConfig.load();
        sources = new HeatSourceTracker(config);
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) ->
                sources.tick(Minecraft.getInstance()));
    }

    /** Builds the heat data for the current camera; returns EMPTY when disabled or outside a world. */
    public static HeatFrame extract(Minecraft client, CameraRenderState camera, float partialTicks) {
        // Runs before the enabled check, so leaving a world also resets blend and timing, and the
        // next world starts with no ambient heat.
        if (client.level != lastLevel) {
            lastLevel = client.level;
            biomeBlend = 0.0;
            hasPreviousFrame = false;
        }
        if (config == null || !config.enabled || client.level == null || client.player == null) {
            return HeatFrame.EMPTY;
        }

        ClientLevel level = client.level;
        double ticks = level.getGameTime() + partialTicks;
        // Game ticks since the previous frame, clamped to 0..20 so a pause or time jump moves the
        // blend at most 20 ticks' worth; the first frame after a reset counts as one tick.
        double elapsed = hasPreviousFrame ? Math.clamp(ticks - lastGameTicks, 0.0, 20.0) : 1.0;
        lastGameTicks = ticks;
        hasPreviousFrame = true;

        BlockPos pos = BlockPos.containing(camera.pos);
        boolean nether = level.dimension().equals(Level.NETHER);
        boolean inAir = camera.fogType == FogType.NONE;
        boolean outdoors = level.dimensionType().hasSkyLight() && level.canSeeSky(pos) && inAir;
        Holder<Biome> biome = level.getBiome(pos);
        boolean hotBiome = biome.is(HOT_BIOMES) || biome.is(Biomes.DESERT)
                || biome.is(Biomes.BADLANDS) || biome.is(Biomes.ERODED_BADLANDS)
                || biome.is(Biomes.WOODED_BADLANDS) || biome.is(Biomes.SAVANNA)
                || biome.is(Biomes.SAVANNA_PLATEAU) || biome.is(Biomes.WINDSWEPT_SAVANNA);
        boolean ambientAllowed = inAir && (nether || outdoors);
        // Target is 1 only in open air and either in the Nether or outdoors under sky in a hot
        // biome, meaning the tag or one of the listed biomes.
        double target = ambientAllowed && (nether || hotBiome) ? 1.0 : 0.0;
        // With a 30-tick response, one elapsed tick closes about 3.3% of the gap (1 - e^(-1/30)),
        // and 30 ticks close about 63%.
        biomeBlend = HeatMath.approach(biomeBlend, target, elapsed, 30.0);

        double envelope = HeatMath.ambientEnvelope(ticks, config.rollPeriodSeconds,
                level.getDefaultClockTime() + partialTicks, nether);
        double ambient = config.biomeMaxStrength * biomeBlend * envelope
                * (nether ? 1.0 : 1.0 - level.getRainLevel(partialTicks));
        // The blend only decays gradually, so this cut makes ambient heat vanish at once when the
        // camera goes indoors or underwater; rain above scales overworld heat toward zero.
        if (!ambientAllowed) ambient = 0.0;

        // Overworld ground is the heightmap top of the camera column; the Nether uses two blocks
        // below the camera instead.
        float ground = nether ? (float) camera.pos.y - 2.0F
                : level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
        Matrix4f inverse = new Matrix4f(camera.projectionMatrix).mul(camera.viewRotationMatrix).invert();

        // Time is in seconds wrapped at 4096 so the float stays small; block strength is zeroed
        // outside air, and the tracker is only queried when block heat can show.
        return new HeatFrame(inverse, camera.pos, (float) (ticks / 20.0 % 4096.0), (float) ambient,
                inAir ? (float) config.blockStrength : 0.0F, ground,
                Math.abs(camera.projectionMatrix.m22()) < 0.5F, nether,
                inAir && config.blockStrength > 0.0 ? sources.nearest(camera) : List.of());
    }

    public static HeatFrame drawingFrame() {
        return DRAWING_FRAME.get();
    }

    public static void beginDrawing(HeatFrame frame) {
        DRAWING_FRAME.set(frame);
    }

    /**
     * After removal drawingFrame falls back to EMPTY on this thread until the next beginDrawing.
     */
    public static void endDrawing() {
        DRAWING_FRAME.remove();
    }
}
