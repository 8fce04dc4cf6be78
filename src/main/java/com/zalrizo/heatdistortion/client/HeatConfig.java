/*
 * Loads the heat settings from heatdistortion.json in the loader's config directory, writing the
 * defaults there when the file is missing, then forces every numeric setting into a fixed range.
 * The returned object is shared by the client and the source tracker, which read its fields
 * without further checks.
 */
package com.zalrizo.heatdistortion.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalrizo.heatdistortion.HeatDistortion;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public final class HeatConfig {
    public boolean enabled = true;
    public double blockStrength = 1.0;
    public double biomeMaxStrength = 0.65;
    public double rollPeriodSeconds = 45.0;
    public int scanRadius = 24;
    public int maxSources = 32;

    public static HeatConfig load() {
        Path path = FMLPaths.CONFIGDIR.get().resolve("heatdistortion.json");
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        HeatConfig config = new HeatConfig();

        if (Files.exists(path)) {
            try (BufferedReader reader = Files.newBufferedReader(path)) {
                // A file that fails to read or parse keeps the defaults, and so does an empty
                // file, for which Gson returns null; keys absent from the file keep their initial
                // values because Gson builds through the no-arg constructor.
                HeatConfig loaded = gson.fromJson(reader, HeatConfig.class);
                if (loaded != null) config = loaded;
            } catch (IOException | RuntimeException e) {
                HeatDistortion.LOGGER.warn("Could not read {}; using default heat settings", path, e);
            }
        } else {
            try {
                Files.createDirectories(path.getParent());
                Files.writeString(path, gson.toJson(config) + System.lineSeparator());
            } catch (IOException e) {
                HeatDistortion.LOGGER.warn("Could not create heat distortion config", e);
            }
        }

        // Clamping applies to loaded and default values alike and is not written back to the file;
        // for example blockStrength 5 becomes 3, and a non-finite value falls back to its default.
        config.blockStrength = finiteClamp(config.blockStrength, 1.0, 0.0, 3.0);
        config.biomeMaxStrength = finiteClamp(config.biomeMaxStrength, 0.65, 0.0, 3.0);
        config.rollPeriodSeconds = finiteClamp(config.rollPeriodSeconds, 45.0, 5.0, 600.0);
        config.scanRadius = Math.clamp(config.scanRadius, 8, 48);
        // maxSources cannot exceed the slot count of the frame's uniform block.
        config.maxSources = Math.clamp(config.maxSources, 1, HeatFrame.MAX_SOURCES);
        return config;
    }

    private static double finiteClamp(double value, double fallback, double min, double max) {
        return Double.isFinite(value) ? Math.clamp(value, min, max) : fallback;
    }
}
