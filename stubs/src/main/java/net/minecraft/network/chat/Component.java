// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import java.io.*;
import java.util.Map;

import com.google.gson.Gson;

public record Component(String getString) {
    public static Component literal(String text) { return new Component(text); }

    public static Component translatable(String key, Object... args) {
        // The text is resolved at once from en_us, while Minecraft translates when the text is
        // shown, in the chosen language.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + key.split("\\.")[0] + "/lang/en_us.json")) {
            Map<?, ?> lang = in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Map.class);
            return new Component(lang.containsKey(key) ? String.format((String) lang.get(key), args) : key);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
