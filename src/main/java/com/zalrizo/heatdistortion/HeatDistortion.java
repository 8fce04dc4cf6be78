/*
 * Client-only mod entry point: construction logs a line and starts the client heat setup, and id()
 * builds identifiers in the mod's namespace, as used for the post effect and the biome and block
 * tags.
 */
package com.zalrizo.heatdistortion;

import com.zalrizo.heatdistortion.client.HeatDistortionClient;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(value = HeatDistortion.MOD_ID, dist = Dist.CLIENT)
public class HeatDistortion {
    public static final String MOD_ID = "heatdistortion";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public HeatDistortion() {
        LOGGER.info("Heat Distortion initialized");
        HeatDistortionClient.initialize();
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
