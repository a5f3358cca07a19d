/*
 * Does the hosts' part, the way Meteor, Minecraft and Litematica would, and shows what the addon
 * draws. Meteor's part: load the "meteor" entrypoint of fabric.mod.json, register its package with
 * the event bus, then its categories and modules. Minecraft's and Litematica's part: a small level
 * around the player and one placement of a 4 x 1 x 2 schematic holding seven carpets and a block that
 * is not a carpet; three carpets are already placed right, one with the wrong dye.
 */
package example;

import com.google.gson.JsonParser;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.addons.MeteorAddon;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;
import meteordevelopment.meteorclient.utils.render.RenderUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WoolCarpetBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Example {
    public static void main(String[] args) throws Exception {
        MeteorAddon addon = loadAddon();
        System.out.println("Catégories :");
        for (Category category : Modules.loopCategories()) System.out.println("  " + category.name);
        System.out.println("Modules :");
        for (Module module : Modules.get().getAll()) System.out.println("  " + module.name + " (" + module.category.name + ")");

        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        for (int cx = -2; cx <= 2; cx++) for (int cz = -2; cz <= 2; cz++) mc.level.loadChunk(cx, cz);
        mc.player = new LocalPlayer(0.5, 0.5);
        RenderUtils.center = new Vec3(0.5, 65.6, 0.5);

        // The schematic's two rows of four blocks, placed at (2, 64, 2): carpets of seven dyes and a stone.
        DyeColor[] dyes = {DyeColor.WHITE, DyeColor.RED, DyeColor.BLUE, DyeColor.LIME, DyeColor.YELLOW, DyeColor.BLACK, DyeColor.CYAN};
        LitematicaSchematic schematic = new LitematicaSchematic();
        LitematicaBlockStateContainer region = schematic.addSubRegion("mapart", new BlockPos(0, 0, 0), new Vec3i(4, 1, 2));
        for (int i = 0; i < dyes.length; i++) region.set(i % 4, 0, i / 4, carpet(dyes[i]));
        region.set(3, 0, 1, new Block().defaultBlockState());
        DataManager.getSchematicPlacementManager().addSchematicPlacement(new SchematicPlacement(schematic, new BlockPos(2, 64, 2)));

        // In the world: white, red and blue already placed right; lime placed with the wrong dye.
        for (int i = 0; i < 3; i++) mc.level.setBlock(new BlockPos(2 + i, 64, 2), carpet(dyes[i]));
        mc.level.setBlock(new BlockPos(5, 64, 2), carpet(DyeColor.PINK));

        Module tracers = Modules.get().get("Carpet Tracers");
        tracers.toggle();
        System.out.println("\n" + tracers.name + " activé (paquet " + addon.getPackage() + ").");
        int before = tickAndRender();

        System.out.println("\nPose du tapis jaune manquant en (2, 64, 3).");
        BlockPos placed = new BlockPos(2, 64, 3);
        mc.level.setBlock(placed, carpet(DyeColor.YELLOW));
        MeteorClient.EVENT_BUS.post(new BlockUpdateEvent(placed));
        int after = tickAndRender();
        System.out.println("\nTracers : " + before + " avant, " + after + " après la pose.");
    }

    /** Meteor's part: the "meteor" entrypoint of fabric.mod.json, its package, categories and modules. */
    public static MeteorAddon loadAddon() throws Exception {
        try (InputStreamReader reader = new InputStreamReader(
                Example.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            String entrypoint = JsonParser.parseReader(reader).getAsJsonObject()
                .getAsJsonObject("entrypoints").getAsJsonArray("meteor").get(0).getAsString();
            MeteorAddon addon = (MeteorAddon) Class.forName(entrypoint).getDeclaredConstructor().newInstance();
            MeteorClient.EVENT_BUS.registerPackage(addon.getPackage());
            addon.onRegisterCategories();
            addon.onInitialize();
            return addon;
        }
    }

    private static BlockState carpet(DyeColor dye) {
        return new WoolCarpetBlock(dye).defaultBlockState();
    }

    /** One client tick, then one frame: prints each line drawn and returns their count. */
    private static int tickAndRender() {
        MeteorClient.EVENT_BUS.post(new TickEvent.Post());
        Renderer3D renderer = new Renderer3D();
        MeteorClient.EVENT_BUS.post(new Render3DEvent(renderer, new Renderer3D()));
        for (Renderer3D.Line line : renderer.lines) {
            int rgb = (line.color().r << 16) | (line.color().g << 8) | line.color().b;
            System.out.printf("  tracer vers (%d, %d, %d), couleur #%06X alpha %d%n",
                (int) Math.floor(line.x2()), (int) Math.floor(line.y2()), (int) Math.floor(line.z2()), rgb, line.color().a);
        }
        System.out.println("  " + renderer.lines.size() + " tracer(s) dessiné(s)");
        return renderer.lines.size();
    }
}
