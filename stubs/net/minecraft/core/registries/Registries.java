// Stand-in for the game's registry keys.
package net.minecraft.core.registries;

import net.minecraft.resources.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public final class Registries {
    public static final ResourceKey<Biome> BIOME = key("worldgen/biome");
    public static final ResourceKey<Block> BLOCK = key("block");
    /**
     * FLUID keys FluidState here, whereas the game's fluid registry holds Fluid.
     */
    public static final ResourceKey<FluidState> FLUID = key("fluid");
    public static final ResourceKey<Level> DIMENSION = key("dimension");

    private static <T> ResourceKey<T> key(String path) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), Identifier.withDefaultNamespace(path));
    }
}
