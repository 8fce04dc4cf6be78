// Stand-in for the game's furnace, unlit unless set otherwise.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.resources.Identifier;

public class AbstractFurnaceBlock extends Block {
    public AbstractFurnaceBlock(Identifier id) {
        super(id, true, Map.of("lit", "false"));
    }
}
