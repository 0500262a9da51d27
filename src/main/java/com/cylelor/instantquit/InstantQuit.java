/*
 * Lets a singleplayer world finish saving in the background after the player quits. The client
 * mixin records the world name and raises pendingSaveTracking. The server mixin clears that flag
 * at the next saveAllChunks, registers a SaveStatus in WORLD_SAVE_MANAGER and reports the boolean
 * result back through onBackgroundSaveComplete or onBackgroundSaveFailed. Each client tick takes
 * at most one finished world from the manager's queue and may show a toast. The volatile statics
 * are the state shared between the client and server threads.
 */
package com.cylelor.instantquit;

import com.cylelor.instantquit.config.InstantQuitConfig;
import com.cylelor.instantquit.save.SaveStatus;
import com.cylelor.instantquit.save.WorldSaveManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(InstantQuit.MOD_ID)
public class InstantQuit {
    public static final String MOD_ID = "instantquit";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set in the constructor and read by the tick handler and both server and list mixins, so it
     * is null until the mod has been constructed.
     */
    public static InstantQuitConfig CONFIG;

    public static final WorldSaveManager WORLD_SAVE_MANAGER = new WorldSaveManager();

    /**
     * Written on the client thread by initiateBackgroundSave and cleared on the server thread by
     * the saveAllChunks mixin; volatile so the server thread sees the change.
     */
    public static volatile boolean pendingSaveTracking = false;

    /**
     * Never cleared here, so it keeps the last quit world's name until the next quit overwrites
     * it.
     */
    public static volatile String currentSavingWorldName = null;

    /**
     * Non-null only between the start and the return of the tracked saveAllChunks call, which ties
     * that call's result to the right world.
     */
    public static volatile String activeSavingWorld = null;

    public InstantQuit() {
        CONFIG = InstantQuitConfig.load();
        LOGGER.info("InstantQuit initialized");
    }

    @Mod.EventBusSubscriber(modid = InstantQuit.MOD_ID, value = Dist.CLIENT)
    private static class ClientTickHandler {
        @SubscribeEvent
        static void onClientTick(TickEvent.ClientTickEvent.Post event) {
            Minecraft client = Minecraft.getInstance();

            // Only one name is taken per tick, so two finished saves produce toasts on two
            // consecutive ticks.
            String completedWorld = WORLD_SAVE_MANAGER.pollCompletedToast();
            if (completedWorld == null) {
                return;
            }
            SaveStatus status = WORLD_SAVE_MANAGER.getStatus(completedWorld);
            if (status == null) {
                return;
            }

            // The queue entry is consumed even when toasts are off, so the queue does not grow.
            if (CONFIG.showToast) {
                // The duration is shown with one decimal, so 2.345 s becomes "2.3". String.format
                // uses the default locale, so the decimal separator can be a comma.
                SystemToast.add(
                        client.getToastManager(),
                        SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                        Component.translatable("instantquit.toast.title"),
                        Component.translatable("instantquit.toast.saved",
                                String.format("%.1f", status.getDurationSeconds()))
                );
            }
        }
    }

    /**
     * Raises the flag for the server mixin, which only starts timing if the flag is already true
     * when saveAllChunks begins.
     */
    public static void initiateBackgroundSave(String worldName) {
        pendingSaveTracking = true;
        currentSavingWorldName = worldName;
        LOGGER.info("Initiating background save for world: {}", worldName);
    }

    public static void onBackgroundSaveComplete(String worldName) {
        WORLD_SAVE_MANAGER.completeSaving(worldName);
        LOGGER.info("Background save complete for world: {}", worldName);
    }

    /**
     * Failure only marks the status; the manager queues no toast for it, so the world list is the
     * only place a failure shows.
     */
    public static void onBackgroundSaveFailed(String worldName) {
        WORLD_SAVE_MANAGER.failSaving(worldName);
        LOGGER.warn("Background save failed for world: {}", worldName);
    }
}
