/*
 * Builds the in-game settings screen that Mod Menu opens for this mod, using Cloth Config widgets.
 * Mod Menu asks getModConfigScreenFactory for a factory, which is only offered when cloth-config
 * is loaded. Each use of the factory builds a fresh screen over the shared InstantQuit.CONFIG
 * object, loading it first if no instance exists yet. On save, the widgets write their values into
 * that object's fields, and config.save is then run to persist them.
 */
package com.cylelor.instantquit.integration;

import com.cylelor.instantquit.InstantQuit;
import com.cylelor.instantquit.config.InstantQuitConfig;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Mod Menu integration. Returns null when cloth-config is absent. */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        if (!FabricLoader.getInstance().isModLoaded("cloth-config")) {
            return null;
        }
        // The method reference is the factory; each call receives the screen to return to and
        // builds a new screen.
        return this::createConfigScreen;
    }

    private Screen createConfigScreen(Screen parent) {
        // Stores a freshly loaded config back into InstantQuit.CONFIG so the screen's edits land
        // on the same instance the rest of the mod reads.
        InstantQuitConfig config = InstantQuit.CONFIG != null
                ? InstantQuit.CONFIG
                : (InstantQuit.CONFIG = InstantQuitConfig.load());

        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("instantquit.config.title"));

        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        ConfigCategory general = builder.getOrCreateCategory(Component.translatable("instantquit.config.category.general"));

        // The save consumers only change in-memory fields; the default value is what the entry's
        // reset restores.
        general.addEntry(entryBuilder.startBooleanToggle(
                        Component.translatable("instantquit.config.showToast"), config.showToast)
                .setDefaultValue(true)
                .setTooltip(Component.translatable("instantquit.config.showToast.tooltip"))
                .setSaveConsumer(val -> config.showToast = val)
                .build());

        general.addEntry(entryBuilder.startBooleanToggle(
                        Component.translatable("instantquit.config.showSaveTime"), config.showSaveTime)
                .setDefaultValue(true)
                .setTooltip(Component.translatable("instantquit.config.showSaveTime.tooltip"))
                .setSaveConsumer(val -> config.showSaveTime = val)
                .build());

        // The slider runs from 0 to Thread.MAX_PRIORITY, which is 10, and resets to 3.
        general.addEntry(entryBuilder.startIntSlider(
                        Component.translatable("instantquit.config.threadPriority"), config.threadPriority, 0, Thread.MAX_PRIORITY)
                .setDefaultValue(3)
                .setTooltip(Component.translatable("instantquit.config.threadPriority.tooltip"))
                .setSaveConsumer(val -> config.threadPriority = val)
                .build());

        // Runs after the entries' values are applied, writing the updated fields out through the
        // config's own save method.
        builder.setSavingRunnable(config::save);
        return builder.build();
    }
}
