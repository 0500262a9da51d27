// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected Component title;

    public Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
}
