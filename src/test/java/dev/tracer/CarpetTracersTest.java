/*
 * Drives the tracer module through Meteor's event bus against HostWorld's small level and the
 * Litematica stubs, asserting which blocks the tracers end in after given ticks and frames.
 * Placements are read when the module is switched on or a level comes back, and picked up again at
 * a periodic signature check. Carpets are checked against the world within a per-tick budget, and
 * block updates and chunk data bring checks back. Each test starts from a fresh, active module
 * with no placements, so tick counts run from activation.
 */
package dev.tracer;

import static net.minecraft.world.item.DyeColor.BLUE;
import static net.minecraft.world.item.DyeColor.RED;
import static net.minecraft.world.item.DyeColor.WHITE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tracer.util.CarpetIndex;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;

import java.util.Arrays;
import java.util.Set;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

class CarpetTracersTest extends HostWorld {
    /**
     * Place puts a row's first block at its origin, so a row placed at A has its second block at
     * B, one step along x.
     */
    private static final BlockPos A = new BlockPos(2, 64, 2);
    private static final BlockPos B = new BlockPos(3, 64, 2);

    @Test
    void togglingOnSubscribesAndReadsThePlacementsAfresh() {
        SchematicPlacement placement = place(A, WHITE, RED);
        tick(1);
        // No world block exists yet, so both carpets are missing and both are traced.
        assertEquals(Set.of(A, B), traced());

        module.toggle();
        assertEquals(Set.of(), traced());
        // The content of a schematic is not in the signature: only the reset on activation sees it.
        placement.getSchematic().getSubRegionContainer("r").set(1, 0, 0, Blocks.AIR.defaultBlockState());
        module.toggle();
        tick(1);
        // Only A is left: container x = 1 now holds air, which is no carpet.
        assertEquals(Set.of(A), traced());
    }

    @Test
    void readsEnabledPlacementsAndSubRegionsCarpetsOnly() {
        LitematicaSchematic schematic = new LitematicaSchematic();
        LitematicaBlockStateContainer a = schematic.addSubRegion("a", new BlockPos(0, 0, 0), new Vec3i(2, 1, 1));
        a.set(0, 0, 0, carpet(WHITE));
        a.set(1, 0, 0, new Block().defaultBlockState());
        schematic.addSubRegion("b", new BlockPos(0, 0, 2), new Vec3i(1, 1, 1)).set(0, 0, 0, carpet(RED));
        SchematicPlacement placement = new SchematicPlacement(schematic, new BlockPos(4, 64, 4));
        placement.getAllSubRegionsPlacements().stream().filter(s -> s.getName().equals("b")).findFirst().get().setEnabled(false);
        DataManager.getSchematicPlacementManager().addSchematicPlacement(placement);
        place(A, BLUE).setEnabled(false);

        tick(1);
        // Only the white carpet at container x = 0 of region a, at origin (4, 64, 4), remains: the
        // plain block, disabled region b and the disabled blue placement give nothing.
        assertEquals(Set.of(new BlockPos(4, 64, 4)), traced());
    }

    @Test
    void rotatedMirroredPlacementOfARegionSizedBackwards() {
        LitematicaSchematic schematic = new LitematicaSchematic();
        // Size -2 on x gives an end offset of -1, so the region spans schematic x 0 to 1 from its
        // min corner (0, 0, 2), and container x = 0 is at (0, 0, 2).
        LitematicaBlockStateContainer region = schematic.addSubRegion("r", new BlockPos(1, 0, 2), new Vec3i(-2, 1, 1));
        region.set(0, 0, 0, carpet(WHITE));
        region.set(1, 0, 0, carpet(RED));
        SchematicPlacement placement = new SchematicPlacement(schematic, new BlockPos(10, 64, 10));
        placement.setMirror(Mirror.FRONT_BACK);
        placement.setRotation(Rotation.CLOCKWISE_90);
        DataManager.getSchematicPlacementManager().addSchematicPlacement(placement);

        tick(1);
        // FRONT_BACK negates x, then CLOCKWISE_90 maps (x, z) to (-z, x): (0, 0, 2) turns to (-2,
        // 0, 0), plus the origin gives (8, 64, 10); (1, 0, 2) becomes (-1, 0, 2), then (-2, 0,
        // -1), giving (8, 64, 9).
        assertEquals(Set.of(new BlockPos(8, 64, 10), new BlockPos(8, 64, 9)), traced());
        // Container x = 0 is the white carpet, one block further along the rotated axis.
        Renderer3D.Line white = renderer.lines.stream().filter(l -> l.z2() == 10.5).findFirst().get();
        // White's 0xF9FFFE has green 255, while red's 0xB02E26 has only 0x2E.
        assertEquals(255, white.color().g);
    }

    @Test
    void placementChangesRebuildAtTheSignatureCheck() {
        SchematicPlacement placement = place(A, WHITE);
        tick(1);
        placement.setOrigin(new BlockPos(5, 64, 5));
        // The 98 ticks after the first still show the old origin; the move is only seen on the
        // next tick, the hundredth since activation.
        tick(98);
        assertEquals(Set.of(A), traced());
        tick(1);
        assertEquals(Set.of(new BlockPos(5, 64, 5)), traced());

        // A sub-region's switch counts too: disabling the only region empties the tracers within
        // one more period.
        placement.getAllSubRegionsPlacements().iterator().next().setEnabled(false);
        tick(100);
        assertEquals(Set.of(), traced());
    }

    @Test
    void carpetsPlacedRightInTheWorldAreNotTraced() {
        place(A, WHITE, RED, BLUE);
        mc.level.setBlock(A, carpet(WHITE));
        mc.level.setBlock(B, carpet(BLUE));
        tick(1);
        // A holds the right white and drops; B holds blue where red belongs, and (4, 64, 2) is
        // empty, so both stay.
        assertEquals(Set.of(B, new BlockPos(4, 64, 2)), traced());
    }

    @Test
    void worldCheckKeepsToItsBudgetAndRetriesUnloadedChunks() {
        DyeColor[] row = new DyeColor[200];
        Arrays.fill(row, WHITE);
        place(new BlockPos(0, 64, 2), row);
        for (int x = 0; x < 200; x++) mc.level.setBlock(new BlockPos(x, 64, 2), carpet(WHITE));
        // The host loads blocks up to x = 63; these chunks add x 64 to 207 at chunk z 0, so the
        // whole row can be read, while chunk (4, -3), holding (70, 64, -40), stays unloaded.
        for (int cx = 4; cx <= 12; cx++) mc.level.loadChunk(cx, 0);
        BlockPos unloaded = new BlockPos(70, 64, -40);
        place(unloaded, RED);
        mc.level.setBlock(unloaded, carpet(RED));
        set("distance-max", 256);
        set("verification-par-tic", 128);

        tick(1);
        // Distance 256 keeps x up to 199 in range; the first tick checks 128 of the 200 right
        // whites, leaving 72 traced plus the red in the unloaded chunk.
        assertEquals(200 - 128 + 1, traced().size());
        tick(1);
        // The other 72 are checked on the second tick; the red stays, as its chunk cannot be read.
        assertEquals(Set.of(unloaded), traced());
        mc.level.loadChunk(4, -3);
        tick(1);
        // Once its chunk is loaded, the next tick checks the red and drops it.
        assertEquals(Set.of(), traced());
    }

    @Test
    void blockUpdatesRemoveAndBringBackTracers() {
        place(A, WHITE);
        tick(1);
        mc.level.setBlock(A, carpet(WHITE));
        MeteorClient.EVENT_BUS.post(new BlockUpdateEvent(A));
        tick(1);
        // The update makes the next tick check A again, finding the right white.
        assertEquals(Set.of(), traced());
        mc.level.setBlock(A, carpet(RED));
        MeteorClient.EVENT_BUS.post(new BlockUpdateEvent(A));
        tick(1);
        // The wrong dye after a further update brings the tracer back.
        assertEquals(Set.of(A), traced());
    }

    @Test
    void chunkDataChecksAVerifiedChunkAgain() {
        place(A, WHITE);
        tick(1);
        // Arrives with the chunk's data, with no block update.
        mc.level.setBlock(A, carpet(WHITE));
        tick(1);
        // A was already checked and no update came, so the new white goes unseen.
        assertEquals(Set.of(A), traced());
        // Chunk data for chunk (0, 0), which holds A, makes the next tick check its carpets again.
        MeteorClient.EVENT_BUS.post(new ChunkDataEvent(new LevelChunk(new ChunkPos(0, 0))));
        tick(1);
        assertEquals(Set.of(), traced());
        // Broken while the chunk was unloaded.
        mc.level.setBlock(A, Blocks.AIR.defaultBlockState());
        MeteorClient.EVENT_BUS.post(new ChunkDataEvent(new LevelChunk(new ChunkPos(0, 0))));
        tick(1);
        assertEquals(Set.of(A), traced());
    }

    @Test
    void chunkCheckResumesOverCallsAndTakesInNewGhosts() {
        CarpetIndex index = new CarpetIndex();
        ClientLevel level = new ClientLevel();
        level.loadChunk(0, 0);
        // With nothing indexed in the chunk, the check returns 0.
        assertEquals(0, index.verifyChunk(0, 0, level, 128));
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 10; y++) {
                // Adds 160 carpets, 16 by 10, in chunk (0, 0), after that empty check, each
                // matched by the same carpet in the level.
                index.addCarpet(x, y, 0, (byte) WHITE.getId());
                level.setBlock(new BlockPos(x, y, 0), carpet(WHITE));
            }
        }
        assertEquals(128, index.verifyChunk(0, 0, level, 128));
        // The return counts blocks checked: 128 within the budget, then the other 32 on the next
        // call, resuming where the first stopped.
        assertEquals(32, index.verifyChunk(0, 0, level, 128));
        assertEquals(0, index.missingCount());
        // Once every carpet is checked, a further call checks nothing.
        assertEquals(0, index.verifyChunk(0, 0, level, 128));
    }

    @Test
    void drawsFromTheRenderCenterInTheCarpetsColorOrTheCustomOne() {
        place(A, RED);
        set("opacite", 100);
        tick(1);
        traced();
        assertEquals(1, renderer.lines.size());
        Renderer3D.Line line = renderer.lines.get(0);
        // The line runs from the render center to the middle of A: (2, 64, 2) plus 0.5 on each
        // axis.
        assertEquals(Arrays.asList(0.5, 65.5, 0.5, 2.5, 64.5, 2.5),
            Arrays.asList(line.x1(), line.y1(), line.z1(), line.x2(), line.y2(), line.z2()));
        // Automatic color takes red's 0xB02E26 from CarpetColors; the opacity setting gives the
        // alpha.
        assertEquals(Arrays.asList(0xB0, 0x2E, 0x26, 100),
            Arrays.asList(line.color().r, line.color().g, line.color().b, line.color().a));

        set("couleurs-automatiques", false);
        set("couleur-personnalisee", new SettingColor(1, 2, 3, 255));
        set("epaisseur-ligne", 3.0);
        set("respecter-profondeur", true);
        tick(1);
        traced();
        // With depth respected, the lines go to the depth renderer instead.
        assertTrue(renderer.lines.isEmpty());
        assertEquals(3, depthRenderer.lines.size());
        for (Renderer3D.Line l : depthRenderer.lines) {
            // Alpha stays 100 from the opacity setting, not the 255 of the custom color.
            assertEquals(Arrays.asList(1, 2, 3, 100), Arrays.asList(l.color().r, l.color().g, l.color().b, l.color().a));
            assertEquals(2.5, l.x2());
        }
        assertEquals(0.5, depthRenderer.lines.get(1).x1());
        // Width 3 is drawn as three lines ending at the same x: the middle one starts at the
        // render center, and the outer two start at different x.
        assertNotEquals(depthRenderer.lines.get(0).x1(), depthRenderer.lines.get(2).x1());
    }

    @Test
    void dyeTogglesButtonsAndTracerCapApplyOnTheNextTick() {
        DyeColor[] row = new DyeColor[120];
        // Alternates white and red, 60 of each.
        for (int i = 0; i < row.length; i++) row[i] = i % 2 == 0 ? WHITE : RED;
        place(new BlockPos(0, 64, 2), row);
        tick(1);
        // All 120 are traced, so the default cap is not below 120.
        assertEquals(120, traced().size());
        set("max-tracers", 100);
        tick(1);
        assertEquals(100, traced().size());

        set("couleur-rouge", false);
        tick(1);
        // Red switched off leaves the 60 whites, under the cap.
        assertEquals(60, traced().size());
        set("masquer-toutes-les-couleurs", true);
        tick(1);
        assertEquals(0, traced().size());
        // The hide-all switch acts once and turns itself back to false.
        assertEquals(false, module.settings.get("masquer-toutes-les-couleurs").get());
        set("afficher-toutes-les-couleurs", true);
        tick(1);
        // Showing all colors brings red back, and the cap holds the count at 100.
        assertEquals(100, traced().size());
        assertEquals(false, module.settings.get("afficher-toutes-les-couleurs").get());
    }

    @Test
    void distanceCountsOnTheHorizontalOnly() {
        BlockPos far = new BlockPos(130, 64, 0);
        BlockPos high = new BlockPos(2, 300, 2);
        place(far, WHITE);
        place(high, RED);
        tick(1);
        // The player is at x = 0.5, z = 0.5: far is 129.5 blocks away on x and left out by
        // default, while high is 236 blocks up but about 2 across, so it stays.
        assertEquals(Set.of(high), traced());
        set("distance-max", 256);
        tick(1);
        assertEquals(Set.of(far, high), traced());
    }

    @Test
    void leavingTheWorldMakesTheFirstTickBackReadThePlacements() {
        SchematicPlacement placement = place(A, WHITE, RED);
        tick(1);
        mc.level = null;
        tick(1);
        placement.getSchematic().getSubRegionContainer("r").set(1, 0, 0, Blocks.AIR.defaultBlockState());
        mc.level = new ClientLevel();
        // The first tick with a level again reads the placements anew, so the air at x = 1 is
        // seen; the new level has no loaded chunks, so A cannot be checked and stays traced.
        tick(1);
        assertEquals(Set.of(A), traced());
    }
}
