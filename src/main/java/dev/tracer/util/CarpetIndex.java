/*
 * Tracks ghost carpet positions with their expected dye, plus the subset not yet confirmed in the
 * world, which is the set that gets traced. Ghosts are added as missing. verifyChunk compares a
 * loaded chunk's ghosts with the level in budgeted batches, resuming where the last batch stopped,
 * and sets each one's missing state from the result.
 * checkBlockUpdate applies single block changes in both directions. snapshotMissing copies the
 * missing set, filtered by enabled color and XZ distance, into caller arrays, with positions
 * packed to longs by BlockPosLong and grouped by packed chunk.
 */
package dev.tracer.util;

import dev.tracer.math.BlockPosLong;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The ghost + missing index, keyed by packed block position.
 *
 * <ul>
 *   <li>{@code ghostDye}: packed pos -> dye byte. Source of truth for what should exist.</li>
 *   <li>{@code ghostsByChunk}: packed chunk -> set of ghost positions in that chunk, used to
 *       narrow chunk verification to only positions that can matter.</li>
 *   <li>{@code missing}: packed pos -> dye byte, for ghosts NOT currently confirmed in the world.
 *       This is THE tracer set.</li>
 *   <li>{@code verifiedChunks}: chunks whose ghost positions have all been diffed against the
 *       world. Block updates for any position are still applied immediately regardless.</li>
 * </ul>
 */
public class CarpetIndex {
    public static final byte NO_DYE = -1;

    private final Long2ByteOpenHashMap ghostDye = new Long2ByteOpenHashMap();
    private final Long2ObjectOpenHashMap<LongOpenHashSet> ghostsByChunk = new Long2ObjectOpenHashMap<>();
    private final Long2ByteOpenHashMap missing = new Long2ByteOpenHashMap();
    private final LongOpenHashSet verifiedChunks = new LongOpenHashSet();
    /** Per chunk being verified: how many of its positions earlier batches have gone through. */
    private final Long2IntOpenHashMap verifyCursor = new Long2IntOpenHashMap();

    /**
     * Counted separately from the maps, and kept in step only by addCarpet and clear.
     */
    private int ghostCount;

    public CarpetIndex() {
        // fastutil maps return 0 for absent keys by default, which would read as dye 0. Using
        // NO_DYE makes an absent key distinguishable from a real dye.
        ghostDye.defaultReturnValue(NO_DYE);
        missing.defaultReturnValue(NO_DYE);
    }

    /** Forgets everything. */
    public void clear() {
        ghostDye.clear();
        ghostsByChunk.clear();
        missing.clear();
        verifiedChunks.clear();
        verifyCursor.clear();
        ghostCount = 0;
    }

    /** Adds a ghost carpet at the given absolute position. Newly added ghosts start as "missing". */
    public void addCarpet(int x, int y, int z, byte dye) {
        long key = BlockPosLong.pack(x, y, z);
        // put returns the previous value, which is NO_DYE for a new key, so re-adding a position
        // replaces its dye without counting it twice. It also puts the position back into missing
        // even if it had been confirmed.
        if (ghostDye.put(key, dye) == NO_DYE) ghostCount++;

        // The arithmetic shift floors negative coordinates: x = -1 lands in chunk -1 and x = 16 in
        // chunk 1.
        long chunk = BlockPosLong.packChunk(x >> 4, z >> 4);
        LongOpenHashSet set = ghostsByChunk.get(chunk);
        if (set == null) {
            set = new LongOpenHashSet();
            ghostsByChunk.put(chunk, set);
        }
        set.add(key);
        // The new ghost has not been diffed yet, and the set's iteration order may have changed.
        verifiedChunks.remove(chunk);
        verifyCursor.remove(chunk);

        // A freshly added ghost is not yet confirmed as placed -> it is missing until proven.
        missing.put(key, dye);
    }

    /** True when no ghost carpet is indexed. */
    public boolean isEmpty() {
        return ghostCount == 0;
    }

    public int ghostCount() {
        return ghostCount;
    }

    public int missingCount() {
        return missing.size();
    }

    /** Dye for a position known to be a ghost, or {@link #NO_DYE}. */
    public byte dyeAt(long key) {
        return ghostDye.get(key);
    }

    /**
     * Marks a chunk that holds ghosts as NOT yet verified, so {@link #verifyChunk} checks it again.
     */
    public void markChunkUnverified(int cx, int cz) {
        long chunk = BlockPosLong.packChunk(cx, cz);
        // Chunks without ghosts are left untouched, so once verifyChunk has passed over them they
        // stay recorded as verified.
        if (ghostsByChunk.containsKey(chunk)) {
            verifiedChunks.remove(chunk);
            verifyCursor.remove(chunk);
        }
    }

    /**
     * Diffs up to {@code budget} ghost positions of this chunk against the live world.
     * Returns the number of positions actually processed. The chunk only becomes "verified"
     * once all of its known ghost positions have been checked.
     */
    public int verifyChunk(int cx, int cz, ClientLevel level, int budget) {
        long chunkKey = BlockPosLong.packChunk(cx, cz);
        LongOpenHashSet positions = ghostsByChunk.get(chunkKey);
        if (positions == null) {
            // A chunk holding no ghosts has nothing to diff, so it counts as verified immediately.
            verifiedChunks.add(chunkKey);
            return 0;
        }
        // An unloaded chunk returns 0 without being marked, so it is checked again on a later
        // call.
        if (!level.hasChunk(cx, cz)) return 0;
        if (verifiedChunks.contains(chunkKey)) return 0;

        int processed = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        LongIterator it = positions.iterator();
        // Positions that an earlier batch went through are passed over.
        int seen = it.skip(verifyCursor.get(chunkKey));
        while (it.hasNext() && processed < budget) {
            long key = it.nextLong();
            seen++;
            byte dye = ghostDye.get(key);
            // A skipped position counts neither against the budget nor toward processed.
            if (dye == NO_DYE) continue;

            int x = BlockPosLong.x(key);
            int y = BlockPosLong.y(key);
            int z = BlockPosLong.z(key);
            pos.set(x, y, z);
            applyWorldState(key, dye, level.getBlockState(pos));
            processed++;
        }
        // The chunk is marked once the batches have gone through all of its positions. Example: 300
        // ghosts with a budget of 256 returns 256, then 44 on the next call, which marks it.
        if (it.hasNext()) {
            verifyCursor.put(chunkKey, seen);
        } else {
            verifiedChunks.add(chunkKey);
            verifyCursor.remove(chunkKey);
        }
        return processed;
    }

    /**
     * Applies a live block update at the given position. Cheap O(1) and always honors changes
     * even in chunks that have not been verified yet.
     *
     * <p>If the position is not a known ghost, or {@code worldState} is null, this is a no-op.
     */
    public void checkBlockUpdate(int x, int y, int z, BlockState worldState) {
        long key = BlockPosLong.pack(x, y, z);
        byte dye = ghostDye.get(key);
        if (dye == NO_DYE || worldState == null) return; // not a ghost (or no state) -> ignore fast

        applyWorldState(key, dye, worldState);
    }

    /** Sets a ghost's missing state from the block the world holds at its position. */
    private void applyWorldState(long key, byte dye, BlockState worldState) {
        int worldDye = CarpetColors.dyeOf(worldState.getBlock());
        // A matching carpet clears the tracer, and any other dye result puts the position back
        // into missing with its expected dye.
        if (worldDye == dye) {
            missing.remove(key); // correct carpet present -> no tracer
        } else {
            missing.put(key, dye);
        }
    }

    /**
     * Copies the currently-missing ghosts into the caller's output arrays, honoring a
     * distance filter and returning how many were written.
     *
     * @param radiusSq squared XZ distance limit
     * @param px       player block X
     * @param pz       player block Z
     * @param enabled  per-color enable flags (indexed by dye)
     */
    public int snapshotMissing(int radiusSq, long px, long pz, boolean[] enabled, long[] positionsOut, byte[] dyesOut, int maxOut) {
        int count = 0;
        LongIterator it = missing.keySet().iterator();
        // Stops after maxOut entries taken in hash-map order, not nearest first. Both output
        // arrays must hold at least maxOut entries.
        while (it.hasNext() && count < maxOut) {
            long key = it.nextLong();
            byte dye = missing.get(key);
            // enabled is indexed by dye, so it needs an entry for every dye stored in the index.
            if (dye == NO_DYE || !enabled[dye]) continue;
            int x = BlockPosLong.x(key);
            int z = BlockPosLong.z(key);
            // The differences are longs, so squaring distant coordinates cannot overflow int, and
            // only X and Z count. Example: player at (0, 0) and a ghost at (3, 4) gives 25, which
            // is kept when radiusSq is 25 or more.
            long dx = x - px;
            long dz = z - pz;
            if (dx * dx + dz * dz > radiusSq) continue;
            positionsOut[count] = key;
            dyesOut[count] = dye;
            count++;
        }
        return count;
    }
}
