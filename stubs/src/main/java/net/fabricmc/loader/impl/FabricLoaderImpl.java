// Stand-in for Fabric Loader: reads each fabric.mod.json on the classpath and, for mods that run on the
// client, builds the client entrypoints it names and calls onInitializeClient.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.fabricmc.api.ClientModInitializer;

public final class FabricLoaderImpl {
    private FabricLoaderImpl() {
    }

    public static void startClient() {
        try {
            for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject mod;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(reader).getAsJsonObject();
                }
                String environment = mod.has("environment") ? mod.get("environment").getAsString() : "*";
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (!(environment.equals("*") || environment.equals("client")) || entrypoints == null || !entrypoints.has("client")) {
                    continue;
                }
                // Each client entry is read as a plain class name and built with its no-argument
                // constructor, while Fabric Loader also accepts object entries with a value and an
                // adapter.
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Could not load a mod", e);
        }
    }
}
