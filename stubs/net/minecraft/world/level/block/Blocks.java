// Stand-in for the game's blocks; any other id is a plain full block.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Blocks {
    private static final Map<Identifier, Block> BY_ID = new HashMap<>();
    public static final Block AIR = register(new Block(Identifier.withDefaultNamespace("air"), false, Map.of()));
    public static final Block FIRE = register(new BaseFireBlock(Identifier.withDefaultNamespace("fire")));
    public static final Block CAMPFIRE = register(new CampfireBlock(Identifier.withDefaultNamespace("campfire")));
    public static final Block FURNACE = register(new AbstractFurnaceBlock(Identifier.withDefaultNamespace("furnace")));
    public static final Block MAGMA_BLOCK = byId(Identifier.withDefaultNamespace("magma_block"));
    public static final Block LAVA = register(new Block(Identifier.withDefaultNamespace("lava"), false, Map.of("level", "0")));
    public static final Block WATER = register(new Block(Identifier.withDefaultNamespace("water"), false, Map.of("level", "0")));

    private static Block register(Block block) {
        BY_ID.put(block.id(), block);
        return block;
    }

    public static Block byId(Identifier id) {
        // Any unregistered id becomes a new full block here, whereas the game's block registry
        // gives air for unknown ids.
        return BY_ID.computeIfAbsent(id, key -> new Block(key, true, Map.of()));
    }
}
