/*
 * Checks the mod's client code inside this JVM: config reading and clamping, which blocks
 * HeatSource.find turns into sources, how HeatSourceTracker keeps, orders and culls them, the
 * easing and guards of HeatDistortionClient.extract, and the bytes HeatFrame.write lays out. Each
 * test works on one level, client and camera, which load ties together.
 */
package com.zalrizo.heatdistortion.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.buffers.Std140Builder;

import java.nio.ByteBuffer;
import java.nio.file.*;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeatDistortionTest {
    static final BlockState FIRE = Blocks.FIRE.defaultBlockState(), STONE = state("stone");
    @TempDir
    Path game;
    final ClientLevel level = new ClientLevel();
    final Minecraft client = new Minecraft();
    final CameraRenderState camera = new CameraRenderState();

    HeatConfig load(String json) throws Exception {
        FMLPaths.setGameDir(game);
        if (json != null) Files.writeString(Files.createDirectories(game.resolve("config")).resolve("heatdistortion.json"), json);
        client.level = level;
        // The player and the camera share one position, the centre of block (0, 65, 0).
        client.player = new LocalPlayer(camera.pos = new Vec3(0.5, 65, 0.5), 0, 0);
        return HeatConfig.load();
    }

    static BlockState state(String id, String... properties) {
        return Blocks.byId(Identifier.parse(id)).state(properties);
    }

    /**
     * Places state at (x, y, 0) but always looks up (x, 64, 0), so a y above 64 shows what a block
     * over the source does to it.
     */
    HeatSource set(int x, int y, BlockState state) {
        level.setBlock(new BlockPos(x, y, 0), state);
        return HeatSource.find(level, new BlockPos(x, 64, 0));
    }

    @Test
    void configIsWrittenReadAndClamped() throws Exception {
        load(null);
        assertTrue(Files.readString(game.resolve("config/heatdistortion.json")).contains("\"scanRadius\": 24"));
        HeatConfig partial = load("{\"scanRadius\": 16}");
        assertEquals(List.of(16, 0.65), List.of(partial.scanRadius, partial.biomeMaxStrength));
        // An unclosed object is unreadable JSON, so blockStrength keeps its default 1.0.
        assertEquals(1.0, load("{\"blockStrength\": 2").blockStrength);
        // Out-of-range values clamp, 5 to 3.0, 99 to 48 and 0 to 1, while NaN falls back to the
        // 0.65 default instead.
        HeatConfig clamped = load("{\"blockStrength\": 5, \"biomeMaxStrength\": NaN, \"scanRadius\": 99, \"maxSources\": 0}");
        assertEquals(List.of(3.0, 0.65, 48, 1), List.of(clamped.blockStrength, clamped.biomeMaxStrength, clamped.scanRadius, clamped.maxSources));
    }

    @Test
    void findClassifiesSmothersAndCuts() {
        // Puts test:kiln in the hot machines tag, so the kiln is a source except in its
        // powered=false state.
        TagKey.add(Identifier.parse("heatdistortion:hot_machines"), Identifier.parse("test:kiln"));
        assertEquals(new HeatSource(new BlockPos(0, 64, 0), 0.5, 65, 0.5, 0.8F, 3.5F, 1.1F, false, false), set(0, 64, FIRE));
        assertEquals(64.75, set(1, 64, state("campfire")).y());
        assertNull(set(2, 64, state("campfire", "lit=false")));
        assertEquals(0.7F, set(3, 64, state("furnace", "lit=true")).strength());
        assertNull(set(4, 64, state("furnace")));
        assertTrue(set(5, 64, state("magma_block")).gentle());
        assertNotNull(set(6, 64, state("test:kiln")));
        assertNull(set(7, 64, state("test:kiln", "powered=false")));
        assertNull(set(8, 64, STONE));
        // Lava counts only at the top of its column, from its fluid height.
        set(9, 63, state("lava"));
        // With level=2 the source sits at 64 + 6/9 ≈ 64.667.
        assertEquals(64 + 6 / 9F, set(9, 64, state("lava", "level=2")).y(), 1e-6);
        assertNull(HeatSource.find(level, new BlockPos(9, 63, 0)));
        // Water over the fire and stone over the campfire remove both sources, and stone three
        // blocks over the lit furnace caps its height at 2.0.
        assertNull(set(0, 65, state("water")));
        assertNull(set(1, 65, STONE));
        assertEquals(2.0F, set(3, 67, STONE).height());
    }

    @Test
    void trackerFindsSortsCullsAndDrops() throws Exception {
        HeatConfig config = load("{\"maxSources\": 2}");
        HeatSourceTracker tracker = new HeatSourceTracker(config);
        for (int x : new int[] {8, 3, 5}) set(x, 64, FIRE);
        for (int i = 0; i < 12; i++) tracker.tick(client);
        // With maxSources 2, only the two fires nearest the camera at x 0.5 are kept, and x 3
        // comes before x 5.
        assertEquals(List.of(3, 5), tracker.nearest(camera).stream().map(s -> s.blockPos().getX()).toList());
        set(3, 64, STONE);
        tracker.tick(client);
        assertEquals(List.of(5, 8), tracker.nearest(camera).stream().map(s -> s.blockPos().getX()).toList());
        // Looking north, the fires to the east lie outside the view.
        camera.cullFrustum = new Frustum(new Matrix4f().perspective(1.2F, 1.6F, 0.05F, 100), camera.pos);
        // The fires lie 4.5 or more blocks east but within a block ahead, far outside this
        // frustum's half-width of about tan(0.6) × 1.6 ≈ 1.09 blocks per block of depth.
        assertTrue(tracker.nearest(camera).isEmpty());
        camera.cullFrustum = null;
        // The tracker reads this same config object, so turning enabled off empties it on the next
        // tick.
        config.enabled = false;
        tracker.tick(client);
        assertTrue(tracker.nearest(camera).isEmpty());
    }

    @Test
    void extractBuildsTheHazeFrame() throws Exception {
        load(null);
        HeatDistortionClient.initialize();
        level.biome = Biomes.DESERT;
        level.dayTime = 6000;
        // A quarter of the 900-tick rolling period is its peak; the first frame counts as one tick.
        level.gameTime = 225;
        assertEquals(0.65 * (1 - Math.exp(-1 / 30.0)), HeatDistortionClient.extract(client, camera, 0).biomeStrength(), 1e-5);
        level.gameTime = 245;
        HeatFrame frame = HeatDistortionClient.extract(client, camera, 0);
        // Counting the first frame as one tick, gameTime 245 gives 21 ticks, so the eased strength
        // is 0.65 × (1 − e^−0.7) ≈ 0.327.
        assertEquals(0.65 * (1 - Math.exp(-21 / 30.0)), frame.biomeStrength(), 1e-3);
        assertEquals(-64, frame.groundY());
        level.rain = 1;
        // Full rain drops the ambient strength straight to 0, with no easing down.
        assertEquals(0, HeatDistortionClient.extract(client, camera, 0).biomeStrength());
        level.dimension = Level.NETHER;
        set(0, 70, STONE);
        frame = HeatDistortionClient.extract(client, camera, 0);
        assertTrue(frame.biomeStrength() > 0.1 && frame.netherHaze() && frame.groundY() == 63);
        camera.fogType = FogType.WATER;
        assertFalse(HeatDistortionClient.extract(client, camera, 0).active());
        load("{\"enabled\": false}");
        HeatDistortionClient.initialize();
        assertSame(HeatFrame.EMPTY, HeatDistortionClient.extract(client, camera, 0));
    }

    @Test
    void writeLaysOutTheUniformBlock() {
        HeatSource source = new HeatSource(new BlockPos(10, 64, 20), 10.5, 65, 20.5, 0.8F, 3.5F, 1.1F, true, true);
        ByteBuffer buffer = ByteBuffer.allocate(1200);
        for (int i = 0; i < 300; i++) buffer.putFloat(i * 4, 9);
        new HeatFrame(new Matrix4f(), new Vec3(10, 66, 20), 3, 0.5F, 1, 60, true, false, List.of(source))
                .write(Std140Builder.intoBuffer(buffer));
        // 1120 bytes: 64 for the matrix, 32 for the two header rows, and 1024, which matches 32
        // source slots of two vec4s each.
        assertEquals(1120, buffer.position());
        float[] rows = new float[16];
        buffer.position(64).asFloatBuffer().get(rows);
        // Row 4 ends with the source count 1, and row 5 opens with groundY 60 minus camera y 66 =
        // −6. The source rows give its centre minus the camera, (0.5, −1, 0.5), then strength 0.8,
        // and both true flags as 1.
        assertArrayEquals(new float[] {3, 0.5F, 1, 1, -6, 5, 1, 0, 0.5F, -1, 0.5F, 0.8F, 3.5F, 1.1F, 1, 1}, rows);
        // The last float of the block reads 0, not 9, so unused source slots are cleared.
        assertEquals(0, buffer.getFloat(1116));
    }
}
