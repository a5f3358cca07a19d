/* Stand-in for Meteor's event of a block changed in the level. */
package meteordevelopment.meteorclient.events.world;

import net.minecraft.core.BlockPos;

public class BlockUpdateEvent {
    public final BlockPos pos;

    public BlockUpdateEvent(BlockPos pos) {
        this.pos = pos;
    }
}
