// Stand-in for the game's camera, placed each frame where the player stands.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position;

    public void setup(Vec3 position) { this.position = position; }
    public boolean isInitialized() { return position != null; }
    public Vec3 position() { return position; }
}
