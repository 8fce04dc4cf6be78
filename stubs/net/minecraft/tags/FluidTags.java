// Stand-in for the game's fluid tags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FluidState;

public final class FluidTags {
    public static final TagKey<FluidState> LAVA = TagKey.create(Registries.FLUID, Identifier.withDefaultNamespace("lava"));

    static {
        // The game's tag also holds flowing_lava.
        TagKey.add(LAVA.location(), LAVA.location());
    }
}
