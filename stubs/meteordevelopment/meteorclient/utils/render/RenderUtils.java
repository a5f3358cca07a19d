/* Stand-in for Meteor's render utilities: the render center, which the host sets each frame. */
package meteordevelopment.meteorclient.utils.render;

import net.minecraft.world.phys.Vec3;

public class RenderUtils {
    public static Vec3 center = new Vec3(0, 0, 0);
}
