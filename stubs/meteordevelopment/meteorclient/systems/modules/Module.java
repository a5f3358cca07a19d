/*
 * Stand-in for Meteor's module: its settings, and toggle(), which subscribes the module to the
 * event bus and activates it, or unsubscribes and deactivates it.
 */
package meteordevelopment.meteorclient.systems.modules;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.settings.Settings;

public abstract class Module {
    public final Category category;
    public final String name;
    public final String description;
    public final Settings settings = new Settings();
    private boolean active;

    public Module(Category category, String name, String description) {
        this.category = category;
        this.name = name;
        this.description = description;
    }

    public void onActivate() {}

    public void onDeactivate() {}

    public void toggle() {
        active = !active;
        if (active) {
            MeteorClient.EVENT_BUS.subscribe(this);
            onActivate();
        } else {
            MeteorClient.EVENT_BUS.unsubscribe(this);
            onDeactivate();
        }
    }
}
