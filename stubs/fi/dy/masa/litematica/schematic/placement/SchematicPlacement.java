/*
 * Stand-in for Litematica's placement of a schematic in the world: its origin, switch, mirror and
 * rotation, and one sub-region placement per sub-region of the schematic.
 */
package fi.dy.masa.litematica.schematic.placement;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class SchematicPlacement {
    private final LitematicaSchematic schematic;
    private final String hashId = UUID.randomUUID().toString();
    private final Map<String, SubRegionPlacement> subRegions = new LinkedHashMap<>();
    private BlockPos origin;
    private boolean enabled = true;
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;

    public SchematicPlacement(LitematicaSchematic schematic, BlockPos origin) {
        this.schematic = schematic;
        this.origin = origin;
        schematic.getAreaPositions().forEach((name, pos) -> subRegions.put(name, new SubRegionPlacement(name, pos)));
    }

    public LitematicaSchematic getSchematic() {
        return schematic;
    }

    public String getHashId() {
        return hashId;
    }

    public Map<String, SubRegionPlacement> getEnabledRelativeSubRegionPlacements() {
        Map<String, SubRegionPlacement> enabledRegions = new LinkedHashMap<>();
        subRegions.forEach((name, sub) -> {
            if (sub.isEnabled()) enabledRegions.put(name, sub);
        });
        return enabledRegions;
    }

    public Collection<SubRegionPlacement> getAllSubRegionsPlacements() {
        return subRegions.values();
    }

    public BlockPos getOrigin() {
        return origin;
    }

    public void setOrigin(BlockPos origin) {
        this.origin = origin;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Mirror getMirror() {
        return mirror;
    }

    public void setMirror(Mirror mirror) {
        this.mirror = mirror;
    }

    public Rotation getRotation() {
        return rotation;
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }
}
