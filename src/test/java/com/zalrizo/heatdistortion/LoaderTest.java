/*
 * Launches the client in a child JVM through FMLLoader with a world file and a temporary game
 * directory, then checks the report that run prints.
 */
package com.zalrizo.heatdistortion;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Starts the stand-in loader in a JVM of its own, as the README does, since Mixin weaves once per JVM.
class LoaderTest {
    @TempDir
    Path game;

    /**
     * Resources in classPathFirst win over same-named ones later on the class path; a nonzero exit
     * or any missing expected text fails the test and shows the whole output.
     */
    String run(String world, String classPathFirst, String... expected) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                classPathFirst + File.pathSeparator + System.getProperty("java.class.path"),
                "net.neoforged.fml.loading.FMLLoader", HeatDistortion.class.getName(), world, game.toString())
                .redirectErrorStream(true).start();
        // Drains the merged output before waitFor, so the child never stalls on a full pipe.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), out);
        for (String part : expected) assertTrue(out.contains(part), out);
        return out;
    }

    @Test
    void startsWovenAndDrawsHeatThroughTheRing() throws Exception {
        // The 0.624 ambient, 1.000 block strength and 7 sources of the frame line come back in row
        // 4 as 0.62375706, 1.0 and 7.0.
        String out = run("stubs/example.world", "", "source 0 64 6 minecraft:fire",
                "frame: active=true ambient=0.624 block=1.000 sources=7", "requested post effects: [heatdistortion:heat]",
                "HeatDistortionData: 3 buffers used, 0 open after close",
                "row 4: [5.0, 0.62375706, 1.0, 7.0]\n  row 5: [-1.62, 5.0, 0.0, 0.0]\n  row 6: [0.0, -0.62, 6.0, 0.8]");
        // Two parts mean the banner appeared exactly once.
        assertEquals(2, out.split("Heat Distortion initialized").length);
        assertTrue(Files.exists(game.resolve("config/heatdistortion.json")));
    }

    @Test
    void requestsNothingWhileInactive() throws Exception {
        Path world = Files.writeString(game.resolve("cold.world"), "camera 0 65 0 0 0\nticks 20");
        // Pass lines come only from loaded chains, so none appear when nothing was requested.
        assertFalse(run(world.toString(), "", "active=false", "requested post effects: []").contains("pass "));
    }

    @Test
    void failedEffectIsNotRequestedAgain() throws Exception {
        // A malformed heat.json earlier on the class path breaks loading; the failed list holding
        // the id only once shows it was not retried on later ticks.
        Path broken = Files.createDirectories(game.resolve("broken/assets/heatdistortion/post_effect"));
        Files.writeString(broken.resolve("heat.json"), "{");
        run("stubs/example.world", game.resolve("broken").toString(), "active=true", "requested post effects: []",
                "failed post effects: [heatdistortion:heat]");
    }
}
