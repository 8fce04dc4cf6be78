// Stand-in for the game's camera fog types.
package net.minecraft.world.level.material;

public enum FogType { NONE, WATER, LAVA }
