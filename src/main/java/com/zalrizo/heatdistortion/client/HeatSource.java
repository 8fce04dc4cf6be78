/*
 * Decides whether one block is a heat source and, if so, describes its heat column: centre,
 * surface height, radius, rise height and strength. Lava, fire, lit campfires, running furnaces or
 * tagged machines, and magma block are tested in that order, and the first match sets the shape.
 * The tracker calls find both to discover sources and to re-validate them, so null means the block
 * no longer counts.
 */
package com.zalrizo.heatdistortion.client;

import com.zalrizo.heatdistortion.HeatDistortion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

public record HeatSource(BlockPos blockPos, double x, double y, double z,
                         float radius, float height, float strength, boolean gentle, boolean lava) {
    private static final TagKey<Block> HOT_MACHINES =
            TagKey.create(Registries.BLOCK, HeatDistortion.id("hot_machines"));

    public static HeatSource find(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        double top = pos.getY() + 1.0;
        float radius, height, strength;

        if (state.getFluidState().is(FluidTags.LAVA)) {
            // Only the top lava block of a column counts, and its top follows the fluid height
            // rather than the full block.
            if (level.getFluidState(pos.above()).is(FluidTags.LAVA)) return null;
            top = pos.getY() + state.getFluidState().getHeight(level, pos);
            radius = 0.85F;
            height = 3.5F;
            strength = 0.5525F;
        } else if (state.getBlock() instanceof BaseFireBlock) {
            top = pos.getY() + 1.0;
            radius = 0.8F;
            height = 3.5F;
            strength = 1.1F;
        } else if (state.getBlock() instanceof CampfireBlock && state.getValue(CampfireBlock.LIT)) {
            top = pos.getY() + 0.75;
            radius = 0.7F;
            height = 3.3F;
            strength = 1.0F;
        } else if ((state.getBlock() instanceof AbstractFurnaceBlock || state.is(HOT_MACHINES)) && isRunning(state)) {
            radius = 0.7F;
            height = 2.3F;
            strength = 0.7F;
        } else if (state.is(Blocks.MAGMA_BLOCK)) {
            radius = 0.65F;
            height = 1.8F;
            strength = 0.4F;
        } else {
            return null;
        }

        // Any source covered by a full collision block or by fluid emits nothing.
        BlockPos above = pos.above();
        BlockState cover = level.getBlockState(above);
        if (cover.isCollisionShapeFullBlock(level, above) || !cover.getFluidState().isEmpty()) {
            return null;
        }
        // Shortens the rise to the first full block above; the block directly above was just
        // checked and cannot trigger. Example: fire at y 64 has top 65 and height 3.5, so y 65 to
        // 68 are checked, and a solid block at 67 cuts height to 2.
        for (int y = above.getY(); y < top + height; y++) {
            BlockPos ceiling = new BlockPos(pos.getX(), y, pos.getZ());
            if (level.getBlockState(ceiling).isCollisionShapeFullBlock(level, ceiling)) {
                height = (float) (y - top);
                break;
            }
        }

        boolean lava = state.getFluidState().is(FluidTags.LAVA);
        boolean gentle = lava || state.is(Blocks.MAGMA_BLOCK);
        return new HeatSource(pos.immutable(), pos.getX() + 0.5, top, pos.getZ() + 0.5,
                radius, height, strength, gentle, lava);
    }

    private static boolean isRunning(BlockState state) {
        if (state.hasProperty(BlockStateProperties.LIT)) return state.getValue(BlockStateProperties.LIT);
        if (state.hasProperty(BlockStateProperties.POWERED)) return state.getValue(BlockStateProperties.POWERED);
        // A machine with neither LIT nor POWERED counts as always running.
        return true;
    }

    public double distanceSquared(Vec3 point) {
        double dx = x - point.x;
        double dy = y - point.y;
        double dz = z - point.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
