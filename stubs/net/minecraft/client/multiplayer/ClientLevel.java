/*
 * Stand-in for Minecraft's client level: the blocks and loaded chunks that the host sets. A block
 * never set reads as air.
 */
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<ChunkPos> loadedChunks = new HashSet<>();

    public void loadChunk(int cx, int cz) {
        loadedChunks.add(new ChunkPos(cx, cz));
    }

    public boolean hasChunk(int cx, int cz) {
        return loadedChunks.contains(new ChunkPos(cx, cz));
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(new BlockPos(pos), state);
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }
}
