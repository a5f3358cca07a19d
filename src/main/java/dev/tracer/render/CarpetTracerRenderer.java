/*
 * Draws, on each 3D render event, a line from Meteor's render center to the center of every
 * position the CarpetEngine exposes for rendering. Positions and dye bytes come from two parallel
 * engine arrays, read by index up to renderCount. Each line takes either its carpet's dye color or
 * one custom color. Thickness is faked by several lines whose start points are spread sideways.
 */
package dev.tracer.render;

import dev.tracer.events.CarpetEngine;
import dev.tracer.math.BlockPosLong;
import dev.tracer.settings.CarpetTracerSettings;
import dev.tracer.util.CarpetColors;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/**
 * Draws one line per missing carpet, from Meteor's render center to the carpet block center.
 * Only the tracers are drawn.
 */
public class CarpetTracerRenderer {
    // Perpendicular hairline offset (blocks) used to fake line thickness when width > 1.
    private static final double LINE_OFFSET = 0.12;

    private final CarpetTracerSettings settings;
    private final CarpetEngine engine;
    /**
     * One mutable Color is reused for every line and reset with that line's channels before each
     * draw call.
     */
    private final Color color = new Color(255, 255, 255, 255);

    public CarpetTracerRenderer(CarpetTracerSettings settings, CarpetEngine engine) {
        this.settings = settings;
        this.engine = engine;
    }

    public void onRender(Render3DEvent event) {
        if (Minecraft.getInstance().player == null) return;

        int count = engine.renderCount();
        if (count == 0) return;

        // The renderer is chosen each frame: the depth renderer lets blocks hide lines, and the
        // plain renderer draws through them.
        Renderer3D renderer = settings.depthTest() ? event.depthRenderer : event.renderer;

        long[] positions = engine.renderPositions();
        byte[] dyes = engine.renderDyes();

        // Start point of every tracer: Meteor's render center.
        Vec3 origin = RenderUtils.center;
        double ox = origin.x;
        double oy = origin.y;
        double oz = origin.z;

        int alpha = settings.opacity();
        boolean autoColors = settings.autoColors();
        // The custom color is packed as 0xRRGGBB, the same layout the loop unpacks from
        // CarpetColors.rgb. Its own alpha is ignored because opacity supplies the alpha.
        int customRgb = (settings.customColor().r << 16)
                | (settings.customColor().g << 8)
                | settings.customColor().b;

        // Line width: draw the center line plus offset hairlines to thicken, capped at 8 passes.
        int passes = Math.max(1, (int) Math.round(settings.lineWidth()));
        if (passes > 8) passes = 8;
        // Example: width 3 gives passes 3 and half 1, so p = -1, 0, 1 (offsets -0.12, 0, +0.12
        // blocks). Width 2 gives p = -1, 0. Width 0.5 rounds to 1 and draws a single line.
        int half = passes / 2;

        for (int i = 0; i < count; i++) {
            long key = positions[i];
            double tx = BlockPosLong.x(key) + 0.5;
            double ty = BlockPosLong.y(key) + 0.5;
            double tz = BlockPosLong.z(key) + 0.5;

            int rgb;
            if (autoColors) {
                rgb = CarpetColors.rgb(dyes[i] & 0xFF);
            } else {
                rgb = customRgb;
            }
            int r = (rgb >> 16) & 0xFF;
            int g = (rgb >> 8) & 0xFF;
            int b = rgb & 0xFF;

            // Unit perpendicular to the tracer on the XZ plane.
            double dx = tx - ox;
            double dz = tz - oz;
            double len = Math.sqrt(dx * dx + dz * dz);
            // When the target is straight above or below the origin, the XZ direction is
            // undefined, so the offset falls back to the Z axis.
            double nx = len > 1.0e-6 ? -dz / len : 0.0;
            double nz = len > 1.0e-6 ? dx / len : 1.0;

            for (int p = -half; p <= (passes - half - 1); p++) {
                double d = p * LINE_OFFSET;
                color.set(r, g, b, alpha);
                // Only the start point is shifted. Every pass ends at the same block center, so
                // the bundle narrows toward the carpet.
                renderer.line(ox + nx * d, oy, oz + nz * d, tx, ty, tz, color);
            }
        }
    }
}
