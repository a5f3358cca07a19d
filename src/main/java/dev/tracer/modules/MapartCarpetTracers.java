/*
 * Ties the settings, the engine and the renderer together, and forwards Meteor tick, block-update,
 * chunk-data and 3D-render events to them. Both activation and deactivation reset the engine, so
 * turning the module on forces a fresh read of the placements.
 */
package dev.tracer.modules;

import dev.tracer.events.CarpetEngine;
import dev.tracer.render.CarpetTracerRenderer;
import dev.tracer.settings.CarpetTracerSettings;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.systems.modules.Category;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.world.level.chunk.LevelChunk;

public class MapartCarpetTracers extends Module {
    /**
     * This static category is also registered by the addon, which lets Meteor list the module
     * under it.
     */
    public static final Category CATEGORY = new Category("HCunion addon");

    /**
     * Field order matters: the engine constructor takes the settings and the renderer takes both,
     * so each must already be built.
     */
    private final CarpetTracerSettings tracerSettings = new CarpetTracerSettings(this);
    private final CarpetEngine engine = new CarpetEngine(tracerSettings);
    private final CarpetTracerRenderer renderer =
        new CarpetTracerRenderer(tracerSettings, engine);

    public MapartCarpetTracers() {
        super(CATEGORY, "Carpet Tracers",
            "Mire (HCunion Multitool) des tapis Litematica non posés pour vos maparts. Reconstruit automatiquement l'index et réagit aux poses/casses en direct.");
    }

    @Override
    public void onActivate() {
        engine.reset();
    }

    @Override
    public void onDeactivate() {
        engine.reset();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        engine.tick();
    }

    @EventHandler
    private void onBlockUpdate(BlockUpdateEvent event) {
        engine.onBlockUpdate(event.pos);
    }

    @EventHandler
    private void onChunkData(ChunkDataEvent event) {
        LevelChunk chunk = event.chunk();
        // Only the chunk coordinates are passed on; the engine re-verifies that chunk's entries
        // later instead of reading the chunk here.
        engine.onChunkData(chunk.getPos().x(), chunk.getPos().z());
    }

    @EventHandler
    private void onRender3D(Render3DEvent event) {
        renderer.onRender(event);
    }
}
