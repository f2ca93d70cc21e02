// Stand-in for Fabric Loader's FabricLoader: the game folder (fabric.gameDir or the working directory), its config folder, and the entrypoints every fabric.mod.json on the class path names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getGameDir() {
		return Path.of(System.getProperty("fabric.gameDir", "")).toAbsolutePath().normalize();
	}

	public Path getConfigDir() {
		return getGameDir().resolve("config");
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		ClassLoader loader = FabricLoader.class.getClassLoader();
		try {
			for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject entrypointsByKey = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
					if (entrypointsByKey == null || !entrypointsByKey.has(key)) continue;
					// Each entry must be a plain class-name string built through a no-argument
					// constructor, unlike Fabric Loader, which also accepts object entries with an
					// adapter.
					for (JsonElement className : entrypointsByKey.getAsJsonArray(key)) {
						entrypoints.add(type.cast(Class.forName(className.getAsString(), true, loader).getDeclaredConstructor().newInstance()));
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not create entrypoint " + key, e);
		}
		return entrypoints;
	}
}
