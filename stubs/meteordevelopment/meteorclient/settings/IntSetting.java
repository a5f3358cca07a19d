/* Stand-in for Meteor's integer setting: a value outside min..max is refused. */
package meteordevelopment.meteorclient.settings;

public class IntSetting extends Setting<Integer> {
    private final int min;
    private final int max;

    private IntSetting(Builder builder) {
        super(builder);
        min = builder.min;
        max = builder.max;
    }

    @Override
    protected boolean isValueValid(Integer value) {
        return value >= min && value <= max;
    }

    public static class Builder extends SettingBuilder<Builder, Integer, IntSetting> {
        private int min = Integer.MIN_VALUE;
        private int max = Integer.MAX_VALUE;

        public Builder min(int min) {
            this.min = min;
            return this;
        }

        public Builder max(int max) {
            this.max = max;
            return this;
        }

        /**
         * Ignored here, unlike Meteor, which keeps it as the top of the setting's slider.
         */
        public Builder sliderMax(int sliderMax) {
            return this;
        }

        @Override
        public IntSetting build() {
            return new IntSetting(this);
        }
    }
}
