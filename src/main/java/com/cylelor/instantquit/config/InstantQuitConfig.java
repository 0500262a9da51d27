/*
 * Holds the toast, save-time and thread-priority settings in config/instantquit.json under the
 * working folder. load lays Gson's parse of the file over the field defaults, then saves, so the
 * file is rewritten with every field. save creates the folder and overwrites the file.
 */
package com.cylelor.instantquit.config;

import com.cylelor.instantquit.InstantQuit;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

public class InstantQuitConfig {
    private static final Path FILE = Path.of("config", "instantquit.json");

    public boolean showToast = true;
    public boolean showSaveTime = true;
    public int threadPriority = 3;

    public static InstantQuitConfig load() {
        InstantQuitConfig config = new InstantQuitConfig();
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                // Gson gives null for an empty file, which keeps the defaults.
                config = Objects.requireNonNullElse(new Gson().fromJson(reader, InstantQuitConfig.class), config);
            } catch (IOException | RuntimeException e) {
                InstantQuit.LOGGER.warn("Could not read {}, using the defaults: {}", FILE, e.getMessage());
                // Returning here skips save, so an unparsable file stays as it was.
                return config;
            }
        }
        config.save();
        return config;
    }

    public void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, new Gson().toJson(this));
        } catch (IOException e) {
            InstantQuit.LOGGER.warn("Could not write {}", FILE, e);
        }
    }
}
