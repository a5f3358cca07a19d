/*
 * Packs negative block and chunk coordinates into a long and reads each field back, checking that
 * every coordinate keeps its sign and whole value.
 */
package dev.tracer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.tracer.math.BlockPosLong;

import org.junit.jupiter.api.Test;

class BlockPosLongTest {
    @Test
    void negativeCoordinatesComeBackWhole() {
        long key = BlockPosLong.pack(-1, -64, -1_048_576);
        assertEquals(-1, BlockPosLong.x(key));
        assertEquals(-64, BlockPosLong.y(key));
        assertEquals(-1_048_576, BlockPosLong.z(key));
        long chunk = BlockPosLong.packChunk(-3, -65_536);
        assertEquals(-3, BlockPosLong.chunkX(chunk));
        assertEquals(-65_536, BlockPosLong.chunkZ(chunk));
    }
}
