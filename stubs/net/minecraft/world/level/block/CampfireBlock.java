// Stand-in for the game's campfire, lit unless set otherwise.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public CampfireBlock(Identifier id) {
        // This stub holds only lit, whereas the game's campfire also has facing, signal_fire and
        // waterlogged.
        super(id, false, Map.of("lit", "true"));
    }
}
