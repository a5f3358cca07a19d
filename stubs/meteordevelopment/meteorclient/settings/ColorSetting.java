/* Stand-in for Meteor's color setting. */
package meteordevelopment.meteorclient.settings;

import meteordevelopment.meteorclient.utils.render.color.SettingColor;

public class ColorSetting extends Setting<SettingColor> {
    /**
     * The value starts as the very SettingColor given as the default, so changing one changes the
     * other; Meteor's ColorSetting holds its own copy instead.
     */
    private ColorSetting(Builder builder) {
        super(builder);
    }

    public static class Builder extends SettingBuilder<Builder, SettingColor, ColorSetting> {
        @Override
        public ColorSetting build() {
            return new ColorSetting(this);
        }
    }
}
