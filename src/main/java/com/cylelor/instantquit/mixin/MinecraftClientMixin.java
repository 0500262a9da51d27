/*
 * Replaces the vanilla quit, which waits behind a saving screen, when a singleplayer server is
 * running. It records the world name for the server mixin and drops the client's reference to the
 * integrated server. It then cancels the original method and disconnects straight to the title
 * screen.
 */
package com.cylelor.instantquit.mixin;

import com.cylelor.instantquit.InstantQuit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.server.IntegratedServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftClientMixin {

    @Shadow private IntegratedServer singleplayerServer;

    @Shadow public abstract IntegratedServer getSingleplayerServer();

    @Shadow public abstract boolean hasSingleplayerServer();

    @Shadow public abstract void disconnect(Screen screen, boolean clearServerData, boolean stopServer);

    /**
     * Both early returns leave ci uncancelled, so the vanilla disconnect with a saving screen
     * still runs when there is no singleplayer server.
     */
    @Inject(method = "disconnectWithSavingScreen()V", at = @At("HEAD"), cancellable = true)
    private void onDisconnectWithSavingScreen(CallbackInfo ci) {
        if (!hasSingleplayerServer()) {
            return;
        }

        IntegratedServer server = getSingleplayerServer();
        if (server == null) {
            return;
        }

        String worldName;
        // If reading the world data throws, the save is tracked under "Unknown World", the same
        // fallback name the server mixin uses.
        try {
            worldName = server.getWorldData().getLevelName();
        } catch (Exception e) {
            worldName = "Unknown World";
        }

        // This must run before the disconnect so that the pending flag is already set when the
        // server's save starts.
        InstantQuit.initiateBackgroundSave(worldName);

        // Detach the integrated server so the client returns to the title screen without waiting for the save
        this.singleplayerServer = null;

        ci.cancel();

        // Passes clearServerData and stopServer as true while the server field is already null.
        disconnect(new TitleScreen(), true, true);
    }
}
