// Stand-in for Minecraft's world list.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

public class WorldSelectionList {
    public record WorldListEntry(LevelSummary getLevelSummary) {
        /**
         * This draws only the name, while Minecraft's row also draws the icon and detail lines.
         */
        public void extractContent(GuiGraphicsExtractor extractor, int x, int y, boolean hovered, float partialTick) {
            extractor.text(Minecraft.getInstance().font, Component.literal(getLevelSummary.getLevelName()), x, y, 0xFFFFFF);
        }

        public boolean mouseClicked(MouseButtonEvent event, boolean doubled) throws Exception {
            if (doubled) {
                Minecraft.getInstance().openWorld(getLevelSummary.getLevelId());
            }
            return true;
        }
    }
}
