/* Stand-in for Minecraft's mirror of a structure. */
package net.minecraft.world.level.block;

public enum Mirror { NONE, LEFT_RIGHT, FRONT_BACK }
