/* Stand-in for Meteor's boolean setting. */
package meteordevelopment.meteorclient.settings;

public class BoolSetting extends Setting<Boolean> {
    private BoolSetting(Builder builder) {
        super(builder);
    }

    public static class Builder extends SettingBuilder<Builder, Boolean, BoolSetting> {
        @Override
        public BoolSetting build() {
            return new BoolSetting(this);
        }
    }
}
