// Stand-in for the game's fire block.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.resources.Identifier;

public class BaseFireBlock extends Block {
    public BaseFireBlock(Identifier id) {
        super(id, false, Map.of());
    }
}
