/* Stand-in for Meteor's tick events: Post follows each client tick. */
package meteordevelopment.meteorclient.events.world;

public class TickEvent {
    public static class Post {}
}
