/*
 * Stand-in for Litematica's schematic: named sub-regions, each with its position in the schematic,
 * its size (negative on an axis where it was selected backwards) and its block container.
 */
package fi.dy.masa.litematica.schematic;

import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public class LitematicaSchematic {
    private final Map<String, BlockPos> positions = new LinkedHashMap<>();
    private final Map<String, Vec3i> sizes = new HashMap<>();
    private final Map<String, LitematicaBlockStateContainer> containers = new HashMap<>();

    public LitematicaBlockStateContainer addSubRegion(String name, BlockPos pos, Vec3i size) {
        LitematicaBlockStateContainer container = new LitematicaBlockStateContainer(
            new Vec3i(Math.abs(size.getX()), Math.abs(size.getY()), Math.abs(size.getZ())));
        positions.put(name, pos);
        sizes.put(name, size);
        containers.put(name, container);
        return container;
    }

    public Map<String, BlockPos> getAreaPositions() {
        return positions;
    }

    public LitematicaBlockStateContainer getSubRegionContainer(String name) {
        return containers.get(name);
    }

    public Vec3i getAreaSizeAsVec3i(String name) {
        return sizes.get(name);
    }
}
