/*
 * Stand-in for Meteor's 3D renderer: nothing is drawn; each line is kept, with a copy of its color,
 * so that the host can read what was drawn.
 */
package meteordevelopment.meteorclient.renderer;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.utils.render.color.Color;

public class Renderer3D {
    public record Line(double x1, double y1, double z1, double x2, double y2, double z2, Color color) {}

    public final List<Line> lines = new ArrayList<>();

    public void line(double x1, double y1, double z1, double x2, double y2, double z2, Color color) {
        lines.add(new Line(x1, y1, z1, x2, y2, z2, new Color(color.r, color.g, color.b, color.a)));
    }
}
