// Stand-in for Minecraft's text component. A translatable one looks its key up in the
// assets/<namespace>/lang/en_us.json files on the classpath, for each namespace that the key names, and
// fills %s with its arguments; an unknown key gives the key. Styles are not drawn by the stand-in.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private static final Set<String> LOADED_NAMESPACES = new HashSet<>();
    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public Component withStyle(ChatFormatting style) {
        return this;
    }

    public String getString() {
        if (key == null) {
            return text;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        return String.format(translate(key), values);
    }

    private static synchronized String translate(String key) {
        // Unlike the game, which has every language file loaded before any lookup, a key here sees
        // only files of namespaces met so far; each dot-separated part is tried once, and a later
        // file replaces an earlier entry for the same key.
        for (String namespace : key.split("\\.")) {
            if (LOADED_NAMESPACES.add(namespace)) {
                InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
                if (in != null) {
                    try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                    } catch (IOException e) {
                        throw new IllegalStateException("Could not read the " + namespace + " lang file", e);
                    }
                }
            }
        }
        return LANGUAGE.getOrDefault(key, key);
    }
}
