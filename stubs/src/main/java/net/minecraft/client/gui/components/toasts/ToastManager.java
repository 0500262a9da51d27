// Stand-in for Minecraft's ToastManager.
package net.minecraft.client.gui.components.toasts;

/**
 * A plain list in this stub; Minecraft's toasts expire after showing.
 */
public class ToastManager extends java.util.ArrayList<SystemToast> {
}
