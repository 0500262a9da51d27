// Stand-in for Minecraft's server.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.*;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    private final WorldData worldData;
    private final List<ServerLevel> levels;
    private final Thread serverThread = new Thread(() -> saveAllChunks(false, true, false), "Server thread");

    public MinecraftServer(Path world) throws IOException {
        worldData = new WorldData(Files.readString(world.resolve("level.dat")));
        levels = List.of(new ServerLevel(world.resolve("overworld")), new ServerLevel(world.resolve("the_nether")), new ServerLevel(world.resolve("the_end")));
    }

    public WorldData getWorldData() { return worldData; }
    public Iterable<ServerLevel> getAllLevels() { return levels; }
    public PlayerList getPlayerList() { return new PlayerList(); }
    public Thread getRunningThread() { return serverThread; }
    /**
     * This starts the save thread, while Minecraft's server thread runs from startup and halt asks
     * it to stop.
     */
    public void halt() { serverThread.start(); }

    public boolean saveAllChunks(boolean suppressLogs, boolean flush, boolean force) {
        try {
            for (ServerLevel level : levels) {
                Files.createDirectories(level.folder());
                Files.writeString(level.folder().resolve("level.txt"), "saved");
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
