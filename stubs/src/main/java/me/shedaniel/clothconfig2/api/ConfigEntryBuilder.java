// Stand-in for Cloth Config's ConfigEntryBuilder and entries.
package me.shedaniel.clothconfig2.api;

import java.util.function.*;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public Entry<Boolean> startBooleanToggle(Component name, boolean value) {
        return new Entry<>(name, value, toggled -> toggled);
    }

    public Entry<Integer> startIntSlider(Component name, int value, int min, int max) {
        return new Entry<>(name, value, slid -> Math.max(min, Math.min(max, slid)));
    }

    public static class Entry<T> {
        private final Component name;
        private final UnaryOperator<T> bounds;
        private T value;
        private Consumer<T> saveConsumer;

        Entry(Component name, T value, UnaryOperator<T> bounds) {
            this.name = name;
            this.bounds = bounds;
            this.value = bounds.apply(value);
        }

        /**
         * The default and tooltip are dropped here, while Cloth Config uses them for the reset
         * button and hover text.
         */
        public Entry<T> setDefaultValue(T defaultValue) { return this; }
        public Entry<T> setTooltip(Component... tooltip) { return this; }
        public Entry<T> setSaveConsumer(Consumer<T> saveConsumer) { this.saveConsumer = saveConsumer; return this; }
        public Entry<T> build() { return this; }
        public void setValue(T value) { this.value = bounds.apply(value); }
        void save() { saveConsumer.accept(value); }
        public String toString() { return name.getString() + " = " + value; }
    }
}
