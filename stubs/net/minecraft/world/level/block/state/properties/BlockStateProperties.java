// Stand-in for the game's shared block properties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final BooleanProperty LIT = new BooleanProperty("lit");
    public static final BooleanProperty POWERED = new BooleanProperty("powered");
}
