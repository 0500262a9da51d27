/*
 * Adds save feedback to each world-selection entry. After vanilla draws the entry, it looks up the
 * entry's level name in the shared WorldSaveManager. It then draws a right-aligned label: grey
 * while saving, green when complete, red when failed. A second injection refuses clicks on an
 * entry whose world is still saving, so that world cannot be opened mid-save. Entries with no
 * recorded status look and behave as in vanilla.
 */
package com.cylelor.instantquit.mixin;

import com.cylelor.instantquit.InstantQuit;
import com.cylelor.instantquit.save.SaveStatus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.gui.screens.worldselection.WorldSelectionList$WorldListEntry")
public abstract class WorldListWidgetMixin {

    @Shadow
    public abstract LevelSummary getLevelSummary();

    @Inject(method = "extractContent(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIZF)V", at = @At("RETURN"))
    private void onExtractContent(
            GuiGraphicsExtractor extractor, int x, int y, boolean hovered,
            float partialTick, CallbackInfo ci) {
        // Statuses are keyed by level name, so two worlds that share a level name show the same
        // status and are blocked together.
        String worldName = getLevelSummary().getLevelName();

        SaveStatus status = InstantQuit.WORLD_SAVE_MANAGER.getStatus(worldName);
        if (status == null) {
            return;
        }

        Font font = Minecraft.getInstance().font;

        // Each label ends 10 px left of the GUI's right edge because it is drawn at textX minus
        // its own width. With a guiWidth of 427 and a label 40 px wide, the label starts at x =
        // 377.
        int textX = extractor.guiWidth() - 10;
        // The label's top sits 3 px below the entry's y coordinate.
        int textY = y + 3;

        if (status.isSaving()) {
            Component savingText = Component.translatable("instantquit.world_list.saving");
            int textWidth = font.width(savingText);
            extractor.text(font, savingText, textX - textWidth, textY, 0xAAAAAA);

        } else if (status.getState() == SaveStatus.State.COMPLETE) {
            // A completed status has a fixed endTime, so the seconds shown here stop changing once
            // the save finishes.
            if (InstantQuit.CONFIG.showSaveTime) {
                Component doneText = Component.translatable("instantquit.world_list.saved",
                        String.format("%.1f", status.getDurationSeconds()));
                int textWidth = font.width(doneText);
                extractor.text(font, doneText, textX - textWidth, textY, 0x55FF55);
            } else {
                // The plain "saved" label is used when showSaveTime is off.
                Component doneText = Component.translatable("instantquit.world_list.saved_done");
                int textWidth = font.width(doneText);
                extractor.text(font, doneText, textX - textWidth, textY, 0x55FF55);
            }

        } else if (status.getState() == SaveStatus.State.FAILED) {
            // A failed status stays in the map, so this red label remains until a new save of the
            // same name replaces it.
            Component failText = Component.translatable("instantquit.world_list.failed");
            int textWidth = font.width(failText);
            extractor.text(font, failText, textX - textWidth, textY, 0xFF5555);
        }
    }

    /**
     * Injected at HEAD and cancellable. Setting a return value cancels vanilla's handling, so the
     * click is reported as unhandled.
     */
    @Inject(method = "mouseClicked(Lnet/minecraft/client/input/MouseButtonEvent;Z)Z", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        String worldName = getLevelSummary().getLevelName();
        // Block opening a world while it is still being saved in the background
        if (InstantQuit.WORLD_SAVE_MANAGER.isSaving(worldName)) {
            // Only the SAVING state blocks the click; complete or failed worlds open normally.
            cir.setReturnValue(false);
        }
    }
}
