// Stand-in for the game's biome keys that the mod names.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

public final class Biomes {
    /**
     * Only seven keys; the game's Biomes has one per biome.
     */
    public static final ResourceKey<Biome> DESERT = key("desert"), BADLANDS = key("badlands"),
            ERODED_BADLANDS = key("eroded_badlands"), WOODED_BADLANDS = key("wooded_badlands"), SAVANNA = key("savanna"),
            SAVANNA_PLATEAU = key("savanna_plateau"), WINDSWEPT_SAVANNA = key("windswept_savanna");

    private static ResourceKey<Biome> key(String path) {
        return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(path));
    }
}
