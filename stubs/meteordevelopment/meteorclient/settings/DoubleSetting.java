/* Stand-in for Meteor's decimal setting: a value outside min..max is refused. */
package meteordevelopment.meteorclient.settings;

public class DoubleSetting extends Setting<Double> {
    private final double min;
    private final double max;

    private DoubleSetting(Builder builder) {
        super(builder);
        min = builder.min;
        max = builder.max;
    }

    @Override
    protected boolean isValueValid(Double value) {
        return value >= min && value <= max;
    }

    public static class Builder extends SettingBuilder<Builder, Double, DoubleSetting> {
        private double min = Double.NEGATIVE_INFINITY;
        private double max = Double.POSITIVE_INFINITY;

        public Builder min(double min) {
            this.min = min;
            return this;
        }

        public Builder max(double max) {
            this.max = max;
            return this;
        }

        /**
         * Slider bounds are ignored here, unlike Meteor, which keeps them as the range of the
         * setting's slider.
         */
        public Builder sliderMin(double sliderMin) {
            return this;
        }

        public Builder sliderMax(double sliderMax) {
            return this;
        }

        @Override
        public DoubleSetting build() {
            return new DoubleSetting(this);
        }
    }
}
