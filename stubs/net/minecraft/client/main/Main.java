// Stand-in for the game's client start: loads a world file, runs its ticks and frames, then prints what the last frame held.
package net.minecraft.client.main;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import com.zalrizo.heatdistortion.client.HeatFrame;
import com.zalrizo.heatdistortion.client.HeatSource;

import net.minecraft.client.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    /**
     * Reads args[0] as a world file of keyword lines and runs it, unlike the game's Main, which
     * parses launch options and opens a window.
     */
    public static void main(String[] args) throws Exception {
        Minecraft minecraft = new Minecraft();
        ClientLevel level = new ClientLevel();
        int ticks = 100;
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] w = line.replaceFirst("#.*", "").trim().split("\\s+");
            switch (w[0]) {
                case "" -> {}
                case "dimension" -> level.dimension = ResourceKey.create(Registries.DIMENSION, Identifier.parse(w[1]));
                case "biome" -> level.biome = ResourceKey.create(Registries.BIOME, Identifier.parse(w[1]));
                case "daytime" -> level.dayTime = Long.parseLong(w[1]);
                case "rain" -> level.rain = Float.parseFloat(w[1]);
                case "camera" -> minecraft.player = new LocalPlayer(new Vec3(Double.parseDouble(w[1]),
                        Double.parseDouble(w[2]), Double.parseDouble(w[3])), Float.parseFloat(w[4]), Float.parseFloat(w[5]));
                case "block" -> fill(level, w, 1, 4);
                case "fill" -> fill(level, w, 4, 7);
                case "tag" -> TagKey.add(Identifier.parse(w[1]), Identifier.parse(w[2]));
                case "unloaded" -> level.unloadedChunks.add(List.of(Integer.parseInt(w[1]), Integer.parseInt(w[2])));
                case "ticks" -> ticks = Integer.parseInt(w[1]);
                default -> throw new IllegalArgumentException("Unknown world line: " + line);
            }
        }
        minecraft.level = level;

        GameRenderer renderer = minecraft.gameRenderer;
        // Partial tick is always 0 here, while the game's timer reports the fraction of a tick
        // elapsed.
        DeltaTracker delta = runsNormally -> 0.0F;
        // Each loop step runs exactly one client tick and one frame, whereas the game runs ticks
        // on a 20-per-second clock, apart from the frame rate.
        for (int i = 0; i < ticks; i++) {
            level.gameTime++;
            level.dayTime++;
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            renderer.extract(delta, true);
            renderer.render(delta, true);
        }
        renderer.close();

        HeatFrame frame = (HeatFrame) field(renderer, HeatFrame.class);
        System.out.printf("frame: active=%s ambient=%.3f block=%.3f sources=%d%n",
                frame.active(), frame.biomeStrength(), frame.blockStrength(), frame.sources().size());
        for (HeatSource source : frame.sources()) {
            System.out.println("source " + source.blockPos() + " " + level.getBlockState(source.blockPos()).getBlock().id());
        }
        System.out.println("requested post effects: " + ((GameRenderState) field(renderer, GameRenderState.class)).requestedPostEffects);
        System.out.println("failed post effects: " + field(renderer, List.class));
        for (PostChain chain : renderer.postChains.values()) {
            for (PostPass pass : chain.passes) {
                pass.drawn.forEach((block, floats) -> {
                    System.out.printf("pass %s %s: %d buffers used, %d open after close%n", pass.name, block,
                            pass.used.get(block).size(), pass.used.get(block).stream().filter(b -> !b.isClosed()).count());
                    // Rows 0 to 3 hold a matrix; the two header rows follow, then each non-empty source row.
                    for (int row = 4; row < floats.length / 4; row++) {
                        float[] values = Arrays.copyOfRange(floats, row * 4, row * 4 + 4);
                        if (row < 6 || !Arrays.equals(values, new float[4])) System.out.println("  row " + row + ": " + Arrays.toString(values));
                    }
                });
            }
        }
    }

    // Sets the box from w[1..3] to w[to..to+2] to the block id at w[id], with the prop=value pairs after it.
    private static void fill(ClientLevel level, String[] w, int to, int id) {
        BlockState state = Blocks.byId(Identifier.parse(w[id])).state(Arrays.copyOfRange(w, id + 1, w.length));
        int[] c = Arrays.stream(w, 1, id).mapToInt(Integer::parseInt).toArray();
        for (int x = c[0]; x <= c[to - 1]; x++)
            for (int y = c[1]; y <= c[to]; y++)
                for (int z = c[2]; z <= c[to + 1]; z++) level.setBlock(new BlockPos(x, y, z), state);
    }

    // The renderer's private field of the given type.
    private static Object field(Object owner, Class<?> type) throws IllegalAccessException {
        Field field = Arrays.stream(owner.getClass().getDeclaredFields()).filter(f -> f.getType() == type).findFirst().orElseThrow();
        field.setAccessible(true);
        return field.get(owner);
    }
}
