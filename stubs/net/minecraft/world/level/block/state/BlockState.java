// Stand-in for the game's block state: a block and its property values.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block block, Map<String, String> values) {
    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block.id()); }
    public boolean hasProperty(BooleanProperty property) { return values.containsKey(property.name()); }
    public boolean getValue(BooleanProperty property) { return Boolean.parseBoolean(values.get(property.name())); }
    public boolean isCollisionShapeFullBlock(Level level, BlockPos pos) { return block.full(); }

    // Lava and water hold 8 - level of 8; other blocks hold no fluid.
    public FluidState getFluidState() {
        return is(Blocks.LAVA) || is(Blocks.WATER)
                ? new FluidState(block.id(), 8 - Integer.parseInt(values.get("level"))) : FluidState.EMPTY;
    }
}
