// Stand-in for the game's per-frame render state.
package net.minecraft.client.renderer.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.resources.Identifier;

public class GameRenderState {
    public boolean shouldRenderLevel;
    public final LevelRenderState levelRenderState = new LevelRenderState();
    public final List<Identifier> requestedPostEffects = new ArrayList<>();
}
