/* Stand-in for Meteor's 3D render event: the plain and the depth-tested renderer of the frame. */
package meteordevelopment.meteorclient.events.render;

import meteordevelopment.meteorclient.renderer.Renderer3D;

public class Render3DEvent {
    public final Renderer3D renderer;
    public final Renderer3D depthRenderer;

    public Render3DEvent(Renderer3D renderer, Renderer3D depthRenderer) {
        this.renderer = renderer;
        this.depthRenderer = depthRenderer;
    }
}
