/* Stand-in for Minecraft's block position, with its mutable form. */
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.getX(), v.getY(), v.getZ());
    }

    /**
     * Minecraft returns this itself for a zero offset, not a new position.
     */
    public BlockPos offset(Vec3i v) {
        return new BlockPos(x + v.getX(), y + v.getY(), z + v.getZ());
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
