/* Stand-in for Minecraft's block registry: only air, which an empty position holds. */
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block();
}
