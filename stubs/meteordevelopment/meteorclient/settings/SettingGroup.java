/* Stand-in for Meteor's group of settings. */
package meteordevelopment.meteorclient.settings;

import java.util.ArrayList;
import java.util.List;

public class SettingGroup {
    final List<Setting<?>> settings = new ArrayList<>();

    public <T> Setting<T> add(Setting<T> setting) {
        settings.add(setting);
        return setting;
    }
}
