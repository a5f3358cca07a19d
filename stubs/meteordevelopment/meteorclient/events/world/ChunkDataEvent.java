/* Stand-in for Meteor's event of a chunk's data received. */
package meteordevelopment.meteorclient.events.world;

import net.minecraft.world.level.chunk.LevelChunk;

public record ChunkDataEvent(LevelChunk chunk) {}
