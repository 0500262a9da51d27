// Stand-in for Cloth Config's ConfigBuilder, which is the screen it builds.
package me.shedaniel.clothconfig2.api;

import java.util.*;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder extends Screen {
    public final List<ConfigEntryBuilder.Entry<?>> entries = new ArrayList<>();
    private Runnable savingRunnable;

    private ConfigBuilder() { super(null); }

    public static ConfigBuilder create() { return new ConfigBuilder(); }
    public ConfigBuilder setParentScreen(Screen parent) { return this; }
    public ConfigBuilder setTitle(Component title) { this.title = title; return this; }
    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) { this.savingRunnable = savingRunnable; return this; }
    public ConfigEntryBuilder entryBuilder() { return new ConfigEntryBuilder(); }
    /**
     * Every category feeds one flat entries list here, while Cloth Config keeps entries per
     * category.
     */
    public ConfigCategory getOrCreateCategory(Component name) { return entries::add; }
    public Screen build() { return this; }

    public void save() {
        entries.forEach(ConfigEntryBuilder.Entry::save);
        savingRunnable.run();
    }
}
