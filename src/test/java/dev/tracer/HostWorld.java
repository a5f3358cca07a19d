/*
 * Gives each tracer test a small host world. Before each test it builds a fresh level with chunks
 * loaded around the origin, puts the player and render center near it, empties the shared
 * placement list and switches on a new module; after the test it switches that module off. Helpers
 * place one-row schematics, post ticks, change settings by name, and post one frame, turning the
 * lines drawn into the blocks they end in.
 */
package dev.tracer;

import dev.tracer.addon.MapartCarpetTracersAddon;
import dev.tracer.modules.MapartCarpetTracers;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;

import java.util.HashSet;
import java.util.Set;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.utils.render.RenderUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.WoolCarpetBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** A small host: a level with loaded chunks around a player at (0.5, 0.5), and the module on. */
public abstract class HostWorld {
    /**
     * One shared client object; each test replaces its level and player.
     */
    protected final Minecraft mc = Minecraft.getInstance();
    protected MapartCarpetTracers module;
    protected Renderer3D renderer;
    /**
     * Both renderers are replaced by every traced() call; tests read their lines right after it.
     */
    protected Renderer3D depthRenderer;

    @BeforeAll
    static void registerAddonPackage() {
        // Runs once per class, before any module subscribes, telling the bus the addon's package
        // as Example.loadAddon does.
        MeteorClient.EVENT_BUS.registerPackage(new MapartCarpetTracersAddon().getPackage());
    }

    @BeforeEach
    void startHost() {
        mc.level = new ClientLevel();
        // Chunks -3 to 3 cover blocks -48 to 63 on x and z.
        for (int cx = -3; cx <= 3; cx++) for (int cz = -3; cz <= 3; cz++) mc.level.loadChunk(cx, cz);
        mc.player = new LocalPlayer(0.5, 0.5);
        // Tracers start here: tests expect each line to begin at (0.5, 65.5, 0.5).
        RenderUtils.center = new Vec3(0.5, 65.5, 0.5);
        // DataManager keeps one static placement manager, so without this the last test's
        // placements would remain.
        DataManager.getSchematicPlacementManager().getAllSchematicsPlacements().clear();
        module = new MapartCarpetTracers();
        // Switched on last, once the level and placements are ready, so each test's first tick
        // reads a clean state.
        module.toggle();
    }

    @AfterEach
    void stopHost() {
        module.toggle();
    }

    protected static BlockState carpet(DyeColor dye) {
        return new WoolCarpetBlock(dye).defaultBlockState();
    }

    /** Places a one-region schematic of one row of carpets along X, first block at origin. */
    protected static SchematicPlacement place(BlockPos origin, DyeColor... row) {
        LitematicaSchematic schematic = new LitematicaSchematic();
        // A row of n carpets gives an n by 1 by 1 region named r at schematic position (0, 0, 0);
        // tests fetch it back by that name.
        LitematicaBlockStateContainer region = schematic.addSubRegion("r", new BlockPos(0, 0, 0), new Vec3i(row.length, 1, 1));
        for (int x = 0; x < row.length; x++) region.set(x, 0, 0, carpet(row[x]));
        SchematicPlacement placement = new SchematicPlacement(schematic, origin);
        DataManager.getSchematicPlacementManager().addSchematicPlacement(placement);
        return placement;
    }

    protected static void tick(int times) {
        for (int i = 0; i < times; i++) MeteorClient.EVENT_BUS.post(new TickEvent.Post());
    }

    /**
     * The cast checks nothing: the value must be of the setting's own type, such as 3.0 for a
     * double setting.
     */
    @SuppressWarnings("unchecked")
    protected <T> void set(String name, T value) {
        ((Setting<T>) module.settings.get(name)).set(value);
    }

    /** Posts one frame and returns the blocks that the tracers end in. */
    protected Set<BlockPos> traced() {
        renderer = new Renderer3D();
        depthRenderer = new Renderer3D();
        // Only the non-depth renderer's lines make up the returned set; depth lines are read from
        // depthRenderer directly.
        MeteorClient.EVENT_BUS.post(new Render3DEvent(renderer, depthRenderer));
        Set<BlockPos> targets = new HashSet<>();
        for (Renderer3D.Line line : renderer.lines) {
            // Floor rather than a cast, so a negative end such as -0.5 lands in block -1, while
            // 2.5 gives 2.
            targets.add(new BlockPos((int) Math.floor(line.x2()), (int) Math.floor(line.y2()), (int) Math.floor(line.z2())));
        }
        return targets;
    }
}
