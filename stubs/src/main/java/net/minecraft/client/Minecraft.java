// Stand-in for Minecraft's client; making it loads the mods.
package net.minecraft.client;

import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Screen screen = new TitleScreen();
    private final ToastManager toastManager = new ToastManager();
    private IntegratedServer singleplayerServer;
    private IntegratedServer connection;

    private Minecraft() { ModLoader.loadMods(); }

    public static Minecraft getInstance() { return INSTANCE; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public boolean hasSingleplayerServer() { return singleplayerServer != null; }
    public ToastManager getToastManager() { return toastManager; }
    /**
     * This only posts the client tick event, while Minecraft's tick also updates screens and the
     * world.
     */
    public void tick() throws ReflectiveOperationException { ModLoader.post(new TickEvent.ClientTickEvent.Post()); }

    public void openWorld(String levelId) throws Exception {
        singleplayerServer = connection = new IntegratedServer(Path.of("saves", levelId));
        screen = null;
    }

    /** Closing the connection makes the server stop and save. */
    public void disconnect(Screen nextScreen, boolean clearServerData, boolean stopServer) {
        connection.halt();
        screen = nextScreen;
    }

    public void disconnectWithSavingScreen() {
        disconnect(new Screen(Component.literal("Saving world")), true, true);
    }
}
