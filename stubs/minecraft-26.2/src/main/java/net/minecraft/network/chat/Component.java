// Stand-in for Minecraft's Component: a literal, or a key translated through assets/<mod id>/lang/en_us.json of each mod on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static Map<String, String> language;
    private final String string;

    private Component(String string) {
        this.string = string;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component translatable(String key) {
        // The key is looked up once, when the component is made, and only in mods' en_us files.
        // Minecraft looks it up on getString in the selected language, including its own strings.
        return new Component(language().getOrDefault(key, key));
    }

    public String getString() {
        return string;
    }

    private static synchronized Map<String, String> language() {
        if (language != null) {
            return language;
        }
        language = new HashMap<>();
        ClassLoader loader = Component.class.getClassLoader();
        try {
            for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                String id;
                try (InputStream in = mod.openStream()) {
                    id = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString();
                }
                try (InputStream in = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
                    if (in == null) {
                        continue;
                    }
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                        language.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return language;
    }
}
