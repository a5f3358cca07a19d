/* Stand-in for Meteor's color held by a color setting. */
package meteordevelopment.meteorclient.utils.render.color;

public class SettingColor extends Color {
    public SettingColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }
}
