/* Stand-in for Meteor Client's main class: only the event bus that it holds. */
package meteordevelopment.meteorclient;

import meteordevelopment.orbit.EventBus;

public class MeteorClient {
    public static final EventBus EVENT_BUS = new EventBus();
}
