/* Stand-in for Litematica's placement manager: the placements that the host adds and removes. */
package fi.dy.masa.litematica.schematic.placement;

import java.util.ArrayList;
import java.util.List;

public class SchematicPlacementManager {
    private final List<SchematicPlacement> placements = new ArrayList<>();

    public List<SchematicPlacement> getAllSchematicsPlacements() {
        return placements;
    }

    public void addSchematicPlacement(SchematicPlacement placement) {
        placements.add(placement);
    }

    public void removeSchematicPlacement(SchematicPlacement placement) {
        placements.remove(placement);
    }
}
