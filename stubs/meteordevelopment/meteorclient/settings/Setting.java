/*
 * Stand-in for Meteor's setting: set() refuses an invalid value, else stores it and then calls the
 * onChanged listener. Descriptions, visibility and slider bounds only shape Meteor's GUI, which is
 * not stood in for, so the builders take them and keep nothing.
 */
package meteordevelopment.meteorclient.settings;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public abstract class Setting<T> {
    public final String name;
    private final Consumer<T> onChanged;
    private T value;

    protected Setting(SettingBuilder<?, T, ?> builder) {
        name = builder.name;
        onChanged = builder.onChanged;
        value = builder.defaultValue;
    }

    public T get() {
        return value;
    }

    public boolean set(T value) {
        if (!isValueValid(value)) return false;
        this.value = value;
        if (onChanged != null) onChanged.accept(value);
        return true;
    }

    protected boolean isValueValid(T value) {
        return true;
    }

    @SuppressWarnings("unchecked")
    public abstract static class SettingBuilder<B, V, S extends Setting<V>> {
        String name;
        V defaultValue;
        Consumer<V> onChanged;

        public B name(String name) {
            this.name = name;
            return (B) this;
        }

        public B description(String description) {
            return (B) this;
        }

        public B defaultValue(V defaultValue) {
            this.defaultValue = defaultValue;
            return (B) this;
        }

        public B onChanged(Consumer<V> onChanged) {
            this.onChanged = onChanged;
            return (B) this;
        }

        public B visible(BooleanSupplier visible) {
            return (B) this;
        }

        public abstract S build();
    }
}
