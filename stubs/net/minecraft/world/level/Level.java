// Stand-in for the game's level: blocks held in a map (air elsewhere), one biome, time and rain.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public ResourceKey<Level> dimension = OVERWORLD;
    public ResourceKey<Biome> biome = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains"));
    public long gameTime, dayTime;
    public float rain;

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos.immutable(), state); }
    /**
     * Unset positions, even outside the build height, read as air here, whereas the game gives
     * void air there.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return new DimensionType(!dimension.equals(NETHER)); }
    public long getGameTime() { return gameTime; }
    public long getDefaultClockTime() { return dayTime; }
    /**
     * This stub ignores partialTicks, whereas the game interpolates between the last and current
     * rain level.
     */
    public float getRainLevel(float partialTicks) { return rain; }
    public Holder<Biome> getBiome(BlockPos pos) { return new Holder<>(biome); }
    /**
     * These bounds are fixed in every dimension here, whereas the game's Nether spans 0 to 255.
     */
    public int getMinY() { return -64; }
    public int getMaxY() { return 319; }

    // One above the highest full or fluid block of the column.
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= getMinY(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            if (state.isCollisionShapeFullBlock(this, pos) || !state.getFluidState().isEmpty()) return y + 1;
        }
        return getMinY();
    }

    public boolean canSeeSky(BlockPos pos) {
        return getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ()) <= pos.getY();
    }
}
