// Stand-in for Minecraft's GuiGraphicsExtractor.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.network.chat.Component;

public record GuiGraphicsExtractor(int guiWidth, List<String> drawn) {
    public void text(Font font, Component text, int x, int y, int color) {
        drawn.add(String.format("%s @%d,%d #%06X", text.getString(), x, y, color));
    }
}
