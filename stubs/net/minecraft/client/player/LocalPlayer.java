/* Stand-in for Minecraft's local player: a position on the XZ plane, set by the host. */
package net.minecraft.client.player;

import net.minecraft.world.level.ChunkPos;

public class LocalPlayer {
    private final double x;
    private final double z;

    public LocalPlayer(double x, double z) {
        this.x = x;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }
}
