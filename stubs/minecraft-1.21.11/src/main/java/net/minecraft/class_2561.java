// Stand-in for Minecraft's Text (class_2561): a literal, or a key translated through assets/<mod id>/lang/en_us.json of each mod on the class path.
package net.minecraft;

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

public final class class_2561 {
	private static Map<String, String> language;
	private final String string;

	private class_2561(String string) {
		this.string = string;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text);
	}

	public static class_2561 method_43471(String key) {
		// The key is looked up once, at creation, in the mods' en_us files only. The game's
		// translatable text resolves when shown, in the current language.
		return new class_2561(language().getOrDefault(key, key));
	}

	public String getString() {
		return string;
	}

	private static synchronized Map<String, String> language() {
		if (language != null) return language;
		language = new HashMap<>();
		ClassLoader loader = class_2561.class.getClassLoader();
		try {
			for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
				String id;
				try (InputStream in = mod.openStream()) {
					id = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString();
				}
				try (InputStream in = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json")) {
					if (in == null) continue;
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
