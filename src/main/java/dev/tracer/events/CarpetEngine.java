/*
 * Keeps the carpet index in step with Litematica placements and the loaded world, driven once per
 * client tick. Each tick it re-reads placements when their signature changes and spends a per-tick
 * budget verifying chunks around the player. When something marked it dirty, or every fifth tick,
 * it rebuilds a capped snapshot of missing carpets for the renderer. Block and chunk events from
 * the module feed the index between ticks and set the same dirty flag.
 */
package dev.tracer.events;

import dev.tracer.litematica.GhostSchematicReader;
import dev.tracer.settings.CarpetTracerSettings;
import dev.tracer.util.CarpetIndex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;

/**
 * Moteur de suivi : reconstruit l'index depuis les placements Litematica,
 * le revérifie chaque tick et réagit aux mises à jour de blocs / chunks.
 */
public class CarpetEngine {

    /**
     * Placements are fingerprinted every 100 ticks, plus once right after a reset or a level
     * change.
     */
    private static final int SIGNATURE_INTERVAL    = 100;
    private static final int RENDER_REFRESH_INTERVAL = 5;
    /**
     * The snapshot arrays are allocated once at this size and never grown, so a snapshot never
     * holds more entries than this.
     */
    private static final int RENDER_BUFFER_CAPACITY = 65536;

    private final CarpetTracerSettings settings;
    private final CarpetIndex index = new CarpetIndex();

    // Empreinte de la liste des placements — détecte la suppression / édition de placements.
    private long signature = -1;
    private boolean firstSignatureCheck = true;
    private int tick = 0;
    private ClientLevel boundLevel = null;

    // Cache de snapshot lu par le rendu.
    private long[] renderPositions = new long[RENDER_BUFFER_CAPACITY];
    private byte[] renderDyes = new byte[RENDER_BUFFER_CAPACITY];
    private int renderCount = 0;
    private boolean renderDirty = true;

    public CarpetEngine(CarpetTracerSettings settings) {
        this.settings = settings;
        // Lets a change in settings force a snapshot rebuild on the next tick.
        settings.onRenderInvalidate = () -> this.renderDirty = true;
    }

    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        LocalPlayer player = mc.player;

        // With no world or player the engine resets and skips all work, so the first tick back
        // re-reads the placements.
        if (level == null || player == null) {
            reset();
            return;
        }

        // Nouveau ClientLevel → nouvelle session de jeu.
        if (level != boundLevel) {
            boundLevel = level;
            firstSignatureCheck = true;
            renderDirty = true;
        }

        tick++;

        // Détecter les changements de placements (suppression, effacement, ajout).
        if (firstSignatureCheck || tick % SIGNATURE_INTERVAL == 0) {
            firstSignatureCheck = false;
            long sig = GhostSchematicReader.placementsSignature();
            // Any mismatch, including the first comparison against -1 after a reset, rebuilds the
            // whole index from scratch.
            if (sig != signature) {
                signature = sig;
                GhostSchematicReader.collect(index);
                renderDirty = true;
            }
        }

        // Revérifier les chunks fantômes proches contre le monde réel.
        verifyNearbyChunks(level, player);

        // Reconstruire le cache de rendu périodiquement ou quand invalidé.
        if (renderDirty || tick % RENDER_REFRESH_INTERVAL == 0) {
            rebuildRenderCache(level, player);
        }
    }

    private void verifyNearbyChunks(ClientLevel level, LocalPlayer player) {
        int radius = settings.maxDistance();
        // Scans a square of chunks two wider than the distance setting. Radius 64 gives 64 >> 4 =
        // 4, plus 2 = 6, so up to 13 × 13 = 169 chunks are scanned. The scan stops as soon as the
        // counts reported by verifyChunk use up the per-tick budget.
        int chunkRadius = (radius >> 4) + 2;
        int budget = settings.verifyPerTick();
        int checked = 0;
        int pcx = player.chunkPosition().x();
        int pcz = player.chunkPosition().z();
        for (int dx = -chunkRadius; dx <= chunkRadius && budget > 0; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius && budget > 0; dz++) {
                int done = index.verifyChunk(pcx + dx, pcz + dz, level, budget);
                checked += done;
                budget -= done;
            }
        }
        if (checked > 0) renderDirty = true; // des entrées ont pu changer d'état
    }

    public void onBlockUpdate(BlockPos pos) {
        if (boundLevel == null) return;
        // Re-checks only this one position against the block state currently in the bound level;
        // events that arrive before any level is bound are dropped.
        index.checkBlockUpdate(pos.getX(), pos.getY(), pos.getZ(), boundLevel.getBlockState(pos));
        renderDirty = true;
    }

    public void onChunkData(int cx, int cz) {
        // New chunk data makes any earlier verification of that chunk stale, so the chunk goes
        // back to the nearby scan.
        index.markChunkUnverified(cx, cz);
        renderDirty = true;
    }

    /**
     * Leaves the index and the bound level untouched; a stale index is only replaced by the
     * rebuild that the next signature check triggers.
     */
    public void reset() {
        // Réinitialise aussi la signature pour qu'un nouveau placement chargé
        // déclenche une reconstruction dès la prochaine vérification.
        signature = -1;
        firstSignatureCheck = true;
        renderDirty = true;
    }

    private void rebuildRenderCache(ClientLevel level, LocalPlayer player) {
        int radius = settings.maxDistance();
        // The snapshot is capped by both maxTracers and the buffer length, so a maxTracers of
        // 100000 still yields at most 65536 entries.
        int radiusSq = radius * radius;
        long px = (long) Math.floor(player.getX());
        long pz = (long) Math.floor(player.getZ());
        // Only the first renderCount entries of the arrays are current; later slots may still hold
        // data from an earlier snapshot.
        renderCount = index.snapshotMissing(
            radiusSq, px, pz,
            settings.enabledColors(),
            renderPositions, renderDyes,
            Math.min(settings.maxTracers(), renderPositions.length));
        renderDirty = false;
    }

    public CarpetIndex index() { return index; }
    public int renderCount()   { return renderCount; }
    /**
     * These return the live buffers themselves, so the renderer reads whatever the latest rebuild
     * wrote.
     */
    public long[] renderPositions() { return renderPositions; }
    public byte[] renderDyes()      { return renderDyes; }
}
