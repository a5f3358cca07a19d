/* Stand-in for Litematica's placement of one sub-region: its position, switch, mirror and rotation. */
package fi.dy.masa.litematica.schematic.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class SubRegionPlacement {
    private final String name;
    private final BlockPos pos;
    private boolean enabled = true;
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;

    public SubRegionPlacement(String name, BlockPos pos) {
        this.name = name;
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public BlockPos getPos() {
        return pos;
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
