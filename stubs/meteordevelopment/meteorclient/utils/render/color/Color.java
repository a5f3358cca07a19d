/* Stand-in for Meteor's mutable RGBA color. */
package meteordevelopment.meteorclient.utils.render.color;

public class Color {
    public int r;
    public int g;
    public int b;
    public int a;

    public Color(int r, int g, int b, int a) {
        set(r, g, b, a);
    }

    /**
     * Meteor clamps each component to 0..255; this stub stores values as given.
     */
    public Color set(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }
}
