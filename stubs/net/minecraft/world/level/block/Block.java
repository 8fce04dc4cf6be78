// Stand-in for the game's block: an id, whether it fills its space, and its default properties.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Identifier id;
    private final boolean full;
    private final Map<String, String> defaults;

    public Block(Identifier id, boolean full, Map<String, String> defaults) {
        this.id = id;
        this.full = full;
        this.defaults = defaults;
    }

    public Identifier id() { return id; }
    public boolean full() { return full; }
    public BlockState defaultBlockState() { return new BlockState(this, defaults); }

    // The default state with prop=value pairs set over it.
    public BlockState state(String... properties) {
        Map<String, String> values = new HashMap<>(defaults);
        for (String property : properties) values.put(property.split("=")[0], property.split("=")[1]);
        return new BlockState(this, values);
    }
}
