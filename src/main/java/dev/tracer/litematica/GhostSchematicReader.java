/*
 * Turns every enabled Litematica placement into carpet entries in the index, and computes a cheap
 * fingerprint of placement state so the engine only rebuilds when that state changes. collect
 * clears the index, then walks the placements, their enabled sub-regions and every non-air block
 * in each region container. Blocks that CarpetColors maps to a dye are moved to world coordinates
 * and added with that dye. placementsSignature is meant to be called often and compared with its
 * last result, while collect does the full, costly rebuild.
 */
package dev.tracer.litematica;

import dev.tracer.util.CarpetColors;
import dev.tracer.util.CarpetIndex;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacementManager;
import fi.dy.masa.litematica.schematic.placement.SubRegionPlacement;
import fi.dy.masa.litematica.util.PositionUtils;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lit chaque placement Litematica activé et remplit un CarpetIndex
 * avec les blocs de tapis prévus et leurs teintes.
 */
public final class GhostSchematicReader {
    private GhostSchematicReader() {}

    /**
     * Reconstruit entièrement l'index depuis tous les placements activés.
     * Efface les entrées précédentes.
     *
     * @return vrai si au moins un tapis a été indexé.
     */
    public static boolean collect(CarpetIndex index) {
        // Clearing first means every early return below leaves an empty index rather than stale
        // carpets.
        index.clear();

        SchematicPlacementManager manager = DataManager.getSchematicPlacementManager();
        if (manager == null) return false;

        List<SchematicPlacement> placements = manager.getAllSchematicsPlacements();
        if (placements.isEmpty()) return false;

        for (SchematicPlacement placement : placements) {
            collectPlacement(index, placement);
        }
        return !index.isEmpty();
    }

    private static void collectPlacement(CarpetIndex index, SchematicPlacement placement) {
        // Disabled placements add nothing here, though they still take part in the signature.
        if (!placement.isEnabled()) return;
        LitematicaSchematic schematic = placement.getSchematic();
        if (schematic == null) return;

        BlockPos origin = placement.getOrigin();
        Mirror mirror = placement.getMirror();
        Rotation rotation = placement.getRotation();

        for (Map.Entry<String, SubRegionPlacement> entry :
                placement.getEnabledRelativeSubRegionPlacements().entrySet()) {
            String regionName = entry.getKey();
            SubRegionPlacement subRegion = entry.getValue();
            LitematicaBlockStateContainer container = schematic.getSubRegionContainer(regionName);
            Vec3i regionSize = schematic.getAreaSizeAsVec3i(regionName);
            // A sub-region with no placement, container or size is skipped; the other regions of
            // the same placement are still indexed.
            if (subRegion == null || container == null || regionSize == null) continue;

            collectRegion(index, placement, subRegion, container, regionSize,
                origin, mirror, rotation);
        }
    }

    private static void collectRegion(CarpetIndex index, SchematicPlacement placement,
                                      SubRegionPlacement subRegion,
                                      LitematicaBlockStateContainer container, Vec3i regionSize,
                                      BlockPos origin, Mirror placementMirror, Rotation placementRotation) {
        // Transformation en deux étapes : la position relative dans la sous-région passe
        // par getTransformedPlacementPosition, puis reçoit le décalage de la sous-région
        // transformée et de l'origine. Le min corner est pris entre les deux coins de la région.
        BlockPos regionPos = subRegion.getPos();
        // The end corner is regionPos plus the end offset derived from the size. Taking the min of
        // the two corners makes the loop start at the lower corner whatever the sign of the size
        // on each axis.
        BlockPos endRelative = new BlockPos(PositionUtils.getRelativeEndPositionFromAreaSize(regionSize))
            .offset(regionPos);
        BlockPos minRelative = PositionUtils.getMinCorner(regionPos, endRelative);

        // Décalage ajouté après la transformation : position transformée de la sous-région + origine.
        BlockPos regionPosTransformed = PositionUtils.getTransformedBlockPos(regionPos, placementMirror, placementRotation);
        BlockPos totalOffset = regionPosTransformed.offset(origin);

        // Positions à l'intérieur de la région, commençant à la min corner.
        int baseRelX = minRelative.getX() - regionPos.getX();
        int baseRelY = minRelative.getY() - regionPos.getY();
        int baseRelZ = minRelative.getZ() - regionPos.getZ();

        // Taille de la région, bornée à la taille réelle du container.
        int sizeX = Math.abs(regionSize.getX());
        int sizeY = Math.abs(regionSize.getY());
        int sizeZ = Math.abs(regionSize.getZ());

        Vec3i containerSize = container.getSize();
        if (containerSize != null) {
            sizeX = Math.min(sizeX, containerSize.getX());
            sizeY = Math.min(sizeY, containerSize.getY());
            sizeZ = Math.min(sizeZ, containerSize.getZ());
        }

        int tox = totalOffset.getX(), toy = totalOffset.getY(), toz = totalOffset.getZ();
        // One mutable position is reused for every block, so the loop allocates no BlockPos for
        // the relative positions.
        BlockPos.MutableBlockPos relMutable = new BlockPos.MutableBlockPos();

        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                for (int x = 0; x < sizeX; x++) {
                    BlockState state = container.get(x, y, z);
                    if (state == null || state.isAir()) continue;
                    int dye = CarpetColors.dyeOf(state.getBlock());
                    // A negative dye marks a block that is not a carpet, so only carpets reach the
                    // index.
                    if (dye < 0) continue;

                    relMutable.set(baseRelX + x, baseRelY + y, baseRelZ + z);
                    // Mirror and rotation are applied here for each block, while the integer
                    // translation tox/toy/toz is added separately afterwards.
                    BlockPos transformed = PositionUtils.getTransformedPlacementPosition(relMutable, placement, subRegion);
                    index.addCarpet(
                        transformed.getX() + tox,
                        transformed.getY() + toy,
                        transformed.getZ() + toz,
                        (byte) dye
                    );
                }
            }
        }
    }

    /**
     * Empreinte cheap de l'état des placements. Change quand un placement est
     * ajouté, supprimé, activé/désactivé, déplacé ou transformé, ou quand une
     * de ses sous-régions change. L'appelant reconstruit l'index sur changement.
     */
    public static long placementsSignature() {
        SchematicPlacementManager manager = DataManager.getSchematicPlacementManager();
        // A missing manager yields 0, which differs from the engine's reset value of -1, so the
        // engine still does one rebuild, which leaves the index empty.
        if (manager == null) return 0L;

        // This is a rolling hash with a multiplier of 31 in long arithmetic, and overflow wraps as
        // Java long math does. Enabled maps to 1 and disabled to 2, so toggling a placement
        // changes the value. The order of placements also changes the result.
        long hash = 1;
        for (SchematicPlacement placement : manager.getAllSchematicsPlacements()) {
            hash = hash * 31 + (placement.isEnabled() ? 1 : 2);
            hash = hash * 31 + placement.getHashId().hashCode();
            hash = hash * 31 + placement.getMirror().ordinal();
            hash = hash * 31 + placement.getRotation().ordinal();
            BlockPos origin = placement.getOrigin();
            hash = hash * 31 + origin.getX();
            hash = hash * 31 + origin.getY();
            hash = hash * 31 + origin.getZ();
            // All sub-regions are hashed, enabled or not, so toggling or moving one changes the
            // value even when its placement did not change.
            for (SubRegionPlacement sub : placement.getAllSubRegionsPlacements()) {
                hash = hash * 31 + sub.getName().hashCode();
                hash = hash * 31 + (sub.isEnabled() ? 1 : 2);
                BlockPos p = sub.getPos();
                hash = hash * 31 + p.getX();
                hash = hash * 31 + p.getY();
                hash = hash * 31 + p.getZ();
            }
        }
        return hash;
    }
}
