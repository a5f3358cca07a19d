/*
 * Stand-in for Litematica's position arithmetic: region corners, and the mirror-then-rotation
 * transform of a position, first by a sub-region's own transform and then by its placement's.
 */
package fi.dy.masa.litematica.util;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.schematic.placement.SubRegionPlacement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class PositionUtils {
    public static BlockPos getRelativeEndPositionFromAreaSize(Vec3i size) {
        return new BlockPos(endOffset(size.getX()), endOffset(size.getY()), endOffset(size.getZ()));
    }

    private static int endOffset(int size) {
        return size > 0 ? size - 1 : size + 1;
    }

    public static BlockPos getMinCorner(BlockPos a, BlockPos b) {
        return new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
    }

    public static BlockPos getTransformedBlockPos(BlockPos pos, Mirror mirror, Rotation rotation) {
        int x = pos.getX();
        int y = pos.getY();
        int z = pos.getZ();
        if (mirror == Mirror.LEFT_RIGHT) z = -z;
        else if (mirror == Mirror.FRONT_BACK) x = -x;
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
            case NONE -> new BlockPos(x, y, z);
        };
    }

    public static BlockPos getTransformedPlacementPosition(BlockPos pos, SchematicPlacement placement,
                                                           SubRegionPlacement subRegion) {
        BlockPos inRegion = getTransformedBlockPos(pos, subRegion.getMirror(), subRegion.getRotation());
        return getTransformedBlockPos(inRegion, placement.getMirror(), placement.getRotation());
    }
}
