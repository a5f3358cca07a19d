/* Stand-in for Litematica's block container of one sub-region, indexed from its min corner. */
package fi.dy.masa.litematica.schematic.container;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LitematicaBlockStateContainer {
    private final Vec3i size;
    private final BlockState[] states;

    public LitematicaBlockStateContainer(Vec3i size) {
        this.size = size;
        states = new BlockState[size.getX() * size.getY() * size.getZ()];
    }

    public Vec3i getSize() {
        return size;
    }

    public BlockState get(int x, int y, int z) {
        BlockState state = states[index(x, y, z)];
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public void set(int x, int y, int z, BlockState state) {
        states[index(x, y, z)] = state;
    }

    private int index(int x, int y, int z) {
        return (y * size.getZ() + z) * size.getX() + x;
    }
}
