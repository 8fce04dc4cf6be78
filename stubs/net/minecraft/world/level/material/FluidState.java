// Stand-in for the game's fluid state: which fluid, and its amount out of 8.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public record FluidState(Identifier fluid, int amount) {
    public static final FluidState EMPTY = new FluidState(null, 0);

    public boolean is(TagKey<FluidState> tag) {
        return fluid != null && tag.contains(fluid);
    }

    public boolean isEmpty() {
        return fluid == null;
    }

    public float getHeight(Level level, BlockPos pos) {
        return amount / 9.0F;
    }
}
