// Stand-in for Minecraft's ToastManager: the toasts added.
package net.minecraft.client.gui.components.toasts;

public class ToastManager extends java.util.ArrayList<SystemToast> {
}
