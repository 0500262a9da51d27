// Stand-in for Fabric Loader.
package net.fabricmc.loader.api;

import java.io.*;
import java.net.URL;
import java.util.*;

import com.google.gson.Gson;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final List<ModJson> mods = new ArrayList<>();

    private static class ModJson {
        String id;
        Map<String, List<String>> entrypoints = Map.of();
    }

    private FabricLoader() {
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                mods.add(new Gson().fromJson(new InputStreamReader(url.openStream()), ModJson.class));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() { return INSTANCE; }
    public boolean isModLoaded(String id) { return mods.stream().anyMatch(mod -> mod.id.equals(id)); }

    public <T> List<T> getEntrypoints(String key, Class<T> type) throws ReflectiveOperationException {
        var entrypoints = new ArrayList<T>();
        for (ModJson mod : mods) {
            // Only plain class names work here; fabric.mod.json also allows Class::member
            // references and objects naming an adapter.
            for (String name : mod.entrypoints.getOrDefault(key, List.of())) {
                entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
            }
        }
        return entrypoints;
    }
}
