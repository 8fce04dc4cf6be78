// Stand-in for the game's player: where it stands and where it looks (yaw 0 faces +Z, pitch down is positive).
package net.minecraft.client.player;

import net.minecraft.world.phys.Vec3;

public record LocalPlayer(Vec3 position, float yRot, float xRot) {}
