// Stand-in for Minecraft's SystemToast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public record SystemToast(Component title, Component message) {
    /**
     * This drops the id, which Minecraft's toast stores.
     */
    public static void add(ToastManager manager, SystemToastId id, Component title, Component message) {
        manager.add(new SystemToast(title, message));
    }

    public String toString() { return title.getString() + ": " + message.getString(); }

    public enum SystemToastId { PERIODIC_NOTIFICATION }
}
