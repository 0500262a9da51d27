/*
 * JUnit tests drive the mod through the stub client: Main's helpers open a world by
 * double-clicking its row, quit it or draw the row, and Minecraft.tick posts the client tick
 * event. All tests share one Minecraft, InstantQuit.CONFIG and the saves and config folders in the
 * working directory, so whatever one test leaves there stays for the next.
 */
package com.cylelor.instantquit;

import static org.junit.jupiter.api.Assertions.*;

import com.cylelor.instantquit.config.InstantQuitConfig;
import com.cylelor.instantquit.save.SaveStatus.State;
import com.cylelor.instantquit.save.WorldSaveManager;

import me.shedaniel.clothconfig2.api.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

import java.nio.file.*;

/** Worlds are named unlike their folders. */
class InstantQuitTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private final InstantQuitConfig config = InstantQuit.CONFIG;

    @Test
    void quitLandsOnTitleAtOnceThenTheSaveEndsWithOneToast() throws Exception {
        config.showToast = true;
        config.threadPriority = 7;
        Thread server = Main.quit("Quit: toast?");
        // The stub's disconnect alone would show "Saving world" and keep the server, so both
        // checks need more than it does.
        assertInstanceOf(TitleScreen.class, minecraft.screen);
        assertFalse(minecraft.hasSingleplayerServer());
        server.join();
        assertEquals(7, server.getPriority());
        // Counting first means toasts left by earlier tests don't matter; the tick must add
        // exactly one.
        int toasts = minecraft.getToastManager().size();
        minecraft.tick();
        assertEquals(toasts + 1, minecraft.getToastManager().size());
    }

    @Test
    void worldListShowsSavingAndFailedAndWontOpenAWorldStillSaving() throws Exception {
        InstantQuit.WORLD_SAVE_MANAGER.startSaving("Busy: saving?");
        // Index 1 is the text drawn after the world name; its x matches 320 − 6 × 7 characters −
        // 10 = 268.
        assertEquals("Saving\u2026 @268,3 #AAAAAA", Main.drawnRow("Busy: saving?").get(1));
        assertFalse(Main.worldRow("Busy: saving?").mouseClicked(new MouseButtonEvent(0, 0, 0), true));
        assertFalse(minecraft.hasSingleplayerServer());

        Main.worldRow("Broken: nether?");
        // worldRow turns ':' and '?' into '_', so the folder is "Broken_ nether_". A plain file
        // where the_nether folder goes makes saveAllChunks fail, and the row shows "Save failed"
        // at 320 − 66 − 10 = 244.
        Files.writeString(Path.of("saves/Broken_ nether_/the_nether"), "");
        Main.quit("Broken: nether?").join();
        assertEquals("Save failed @244,3 #FF5555", Main.drawnRow("Broken: nether?").get(1));
    }

    @Test
    void loadsWithItsConfigWhichAnUnreadableFileResetsAndTheModMenuScreenSaves() throws Exception {
        Path file = Path.of("config/instantquit.json");
        Files.writeString(file, "{ not json");
        InstantQuitConfig read = InstantQuitConfig.load();
        assertTrue(read.showToast && read.showSaveTime && read.threadPriority == 3
                && Files.readString(file).equals("{ not json"));

        ConfigBuilder screen = Main.configScreens().get(0);
        ((ConfigEntryBuilder.Entry) screen.entries.get(2)).setValue(11);
        screen.save();
        assertTrue(Files.readString(file).contains("\"threadPriority\":10"));
    }

    @Test
    void saveManagerIgnoresUnknownWorldsAndRemovesOnlyCompletedOnes() {
        WorldSaveManager manager = new WorldSaveManager();
        manager.completeSaving("unknown");
        assertNull(manager.pollCompletedToast());
        manager.startSaving("done");
        manager.startSaving("failed");
        manager.completeSaving("done");
        manager.failSaving("failed");
        manager.removeCompleted("done");
        manager.removeCompleted("failed");
        assertNull(manager.getStatus("done"));
        assertEquals(State.FAILED, manager.getStatus("failed").getState());
    }
}
