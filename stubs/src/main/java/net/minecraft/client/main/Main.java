// Stand-in for Minecraft's start.
package net.minecraft.client.main;

import java.nio.file.*;
import java.util.*;

import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.worldselection.WorldSelectionList.WorldListEntry;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.level.storage.LevelSummary;

public class Main {
    /**
     * Unlike Minecraft's Main, which starts the game, this quits each world named in args and
     * prints the screen, row and toasts, then saves every config screen.
     */
    public static void main(String[] args) throws Exception {
        var minecraft = Minecraft.getInstance();
        for (String name : args) {
            Thread server = quit(name);
            System.out.println(name + ": " + minecraft.screen.getTitle().getString() + " " + drawnRow(name));
            server.join();
            minecraft.tick();
            System.out.println("saved: " + minecraft.getToastManager() + " " + drawnRow(name));
            minecraft.getToastManager().clear();
        }
        for (ConfigBuilder screen : configScreens()) {
            System.out.println(screen.getTitle().getString() + " " + screen.entries);
            screen.save();
        }
    }

    public static List<ConfigBuilder> configScreens() throws Exception {
        var screens = new ArrayList<ConfigBuilder>();
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            screens.add((ConfigBuilder) api.getModConfigScreenFactory().create(Minecraft.getInstance().screen));
        }
        return screens;
    }

    public static Thread quit(String name) throws Exception {
        worldRow(name).mouseClicked(new MouseButtonEvent(0, 0, 0), true);
        Thread server = Minecraft.getInstance().getSingleplayerServer().getRunningThread();
        Minecraft.getInstance().disconnectWithSavingScreen();
        return server;
    }

    public static WorldListEntry worldRow(String name) throws Exception {
        String id = name.replaceAll("[^\\w -]", "_");
        Path levelDat = Path.of("saves", id, "level.dat");
        if (Files.notExists(levelDat)) {
            Files.createDirectories(levelDat.getParent());
            Files.writeString(levelDat, name);
        }
        return new WorldListEntry(new LevelSummary(id, Files.readString(levelDat)));
    }

    public static List<String> drawnRow(String name) throws Exception {
        var extractor = new GuiGraphicsExtractor(320, new ArrayList<>());
        worldRow(name).extractContent(extractor, 0, 0, false, 0);
        return extractor.drawn();
    }
}
