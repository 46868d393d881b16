/*
 * Saves and restores PetScanner's shared pet map as a pretty-printed JSON array, with one object
 * per pet, in a file resolved against the singleplayer world's root path. load merges the file
 * into the map without replacing entries already there. save writes every entry in the map. Both
 * lock the map while reading or writing it. With no integrated server there is no path, so both
 * methods return without doing anything, and any read, parse or write failure is swallowed.
 */
package com.example.petfinder;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Persists the full pet cache to disk in the singleplayer world folder.
 */
public final class PetCache {

    private PetCache() {}

    /**
     * Pre-loads all cached pets into PetScanner.KNOWN_PETS (best-effort, non-destructive).
     * Uses putIfAbsent so entries already seen this session are never overwritten.
     */
    public static void load(Minecraft client) {
        Path file = getCacheFile(client);
        // If no file exists, nothing was saved for this world yet, so the map is left untouched.
        if (file == null || !Files.exists(file)) {
            return;
        }
        try (FileReader reader = new FileReader(file.toFile())) {
            // The file must hold one JSON array. Any other shape, or a missing field, throws into
            // the ignored catch, and the entries merged before the bad one stay in the map.
            JsonArray arr = JsonParser.parseReader(reader).getAsJsonArray();
            synchronized (PetScanner.KNOWN_PETS) {
                for (JsonElement el : arr) {
                    JsonObject o = el.getAsJsonObject();
                    UUID id          = UUID.fromString(o.get("uuid").getAsString());
                    String display   = o.get("displayName").getAsString();
                    String type      = o.get("typeName").getAsString();
                    int x            = o.get("x").getAsInt();
                    int y            = o.get("y").getAsInt();
                    int z            = o.get("z").getAsInt();
                    String dim       = o.get("dimension").getAsString();
                    // The loaded flag is not written to the file, so every restored pet starts as
                    // not loaded until a live scan sees it.
                    PetScanner.KNOWN_PETS.putIfAbsent(id, new PetEntry(id, display, type, x, y, z, dim, false));
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Writes the entire current KNOWN_PETS cache to disk.
     * Called on every disconnect.
     */
    public static void save(Minecraft client) {
        Path file = getCacheFile(client);
        if (file == null) return;

        JsonArray arr = new JsonArray();
        // The JSON is built while holding the lock, so a scan cannot add or remove pets
        // mid-iteration. The disk write happens after the lock is released.
        synchronized (PetScanner.KNOWN_PETS) {
            for (PetEntry e : PetScanner.KNOWN_PETS.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("uuid",        e.entityId().toString());
                o.addProperty("displayName", e.displayName());
                o.addProperty("typeName",    e.typeName());
                o.addProperty("x",           e.x());
                o.addProperty("y",           e.y());
                o.addProperty("z",           e.z());
                o.addProperty("dimension",   e.dimensionName());
                arr.add(o);
            }
        }
        try {
            // Creating the parent folders first keeps the first save for a world from failing.
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(arr));
        } catch (Exception ignored) {}
    }

    private static Path getCacheFile(Minecraft client) {
        // Only an integrated server exposes a world path. Returning null turns load and save into
        // no-ops when connected to a remote server.
        if (client.getSingleplayerServer() == null) return null;
        return client.getSingleplayerServer()
                .getWorldPath(LevelResource.ROOT)
                .getParent()
                .resolve("petfinder_cache.json");
    }
}
