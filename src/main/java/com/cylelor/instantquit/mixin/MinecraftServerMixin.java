/*
 * Times the background save by wrapping MinecraftServer.saveAllChunks at its start and at its
 * return. At the start it consumes the pending flag and opens a SaveStatus. At the return it
 * reports the call's boolean result. activeSavingWorld links the two injections, so only the first
 * saveAllChunks call after a quit is tracked.
 */
package com.cylelor.instantquit.mixin;

import com.cylelor.instantquit.InstantQuit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {

    @Shadow public abstract PlayerList getPlayerList();

    @Shadow public abstract Iterable<ServerLevel> getAllLevels();

    @Inject(method = "saveAllChunks(ZZZ)Z", at = @At("HEAD"))
    private void onSaveAllChunksStart(boolean suppressLogs, boolean flush, boolean force,
                                      CallbackInfoReturnable<Boolean> cir) {
        // Any saveAllChunks call made while no quit is pending passes through untouched.
        if (!InstantQuit.pendingSaveTracking) {
            return;
        }

        // Clearing the flag at once means later saveAllChunks calls during the same shutdown are
        // not timed again.
        InstantQuit.pendingSaveTracking = false;

        String worldName = InstantQuit.currentSavingWorldName;
        if (worldName == null) {
            worldName = "Unknown World";
        }

        InstantQuit.WORLD_SAVE_MANAGER.startSaving(worldName);
        InstantQuit.activeSavingWorld = worldName;
        // The priority changes only for positive values and is applied to whichever thread runs
        // saveAllChunks. Thread.setPriority throws IllegalArgumentException for values outside 1
        // to 10.
        if (InstantQuit.CONFIG.threadPriority > 0) {
            Thread.currentThread().setPriority(InstantQuit.CONFIG.threadPriority);
        }
    }

    @Inject(method = "saveAllChunks(ZZZ)Z", at = @At("RETURN"))
    private void onSaveAllChunksEnd(boolean suppressLogs, boolean flush, boolean force,
                                    CallbackInfoReturnable<Boolean> cir) {
        // Null means this return belongs to an untracked call, so nothing is reported.
        String worldName = InstantQuit.activeSavingWorld;
        if (worldName == null) {
            return;
        }

        InstantQuit.activeSavingWorld = null;

        // True marks the status complete and queues a toast; false marks it failed.
        if (cir.getReturnValue()) {
            InstantQuit.onBackgroundSaveComplete(worldName);
        } else {
            InstantQuit.onBackgroundSaveFailed(worldName);
        }
    }
}
