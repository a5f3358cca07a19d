/* Stand-in for Meteor's settings of a module: its groups, and a lookup by name as the GUI does. */
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.List;

public class Settings {
    private final List<SettingGroup> groups = new ArrayList<>();

    public SettingGroup createGroup(String name) {
        SettingGroup group = new SettingGroup();
        groups.add(group);
        return group;
    }

    public Setting<?> get(String name) {
        for (SettingGroup group : groups) {
            for (Setting<?> setting : group.settings) if (setting.name.equals(name)) return setting;
        }
        return null;
    }
}
