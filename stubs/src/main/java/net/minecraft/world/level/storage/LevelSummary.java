// Stand-in for Minecraft's LevelSummary.
package net.minecraft.world.level.storage;

public record LevelSummary(String getLevelId, String getLevelName) {
}
