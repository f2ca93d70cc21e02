/*
 * Holds the active CsatConfig in static state and reads and writes it as pretty-printed JSON in
 * csat.json under the Fabric config directory. It also decides which config rendering code sees: a
 * preview config set by editor screens wins, and otherwise the saved config is returned only for
 * the local player's UUID set on the calling thread.
 */
package com.github.dorraria.csat.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigManager {
	private static final Logger LOGGER = LoggerFactory.getLogger("CSAT/Config");
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Replaced by load and update, while updateShieldImage assigns only its shieldImage field. get
	 * hands out this same object, so a caller's edits change it in memory before any save.
	 */
	private static CsatConfig current = new CsatConfig();
	private static CsatConfig previewConfig = null;
	/**
	 * Per thread, so a UUID set on one thread is invisible to others and stays set until
	 * setRenderingPlayer(null) or clearRenderingPlayer.
	 */
	private static final ThreadLocal<UUID> renderingPlayerUuid = new ThreadLocal<>();

	private static File getConfigFile() {
		Path configDir = FabricLoader.getInstance().getConfigDir();
		File newFile = configDir.resolve("csat.json").toFile();
		// When csat.json is missing, personal_trims.json is copied to it if present. Copy failures
		// are ignored, and the old file is left in place.
		if (!newFile.exists()) {
			// Migrate the config file from its older name
			File oldFile = configDir.resolve("personal_trims.json").toFile();
			if (oldFile.exists()) {
				try {
					Files.copy(oldFile.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (Exception ignored) {}
			}
		}
		return newFile;
	}

	public static CsatConfig get() { return current; }

	public static void setRenderingPlayer(UUID uuid) {
		if (uuid != null) renderingPlayerUuid.set(uuid);
		else renderingPlayerUuid.remove();
	}

	public static void clearRenderingPlayer() {
		renderingPlayerUuid.remove();
	}

	public static CsatConfig getConfigForRendering() {
		// If preview mode, always return preview
		if (previewConfig != null) return previewConfig;
		// Only show our local player's trims — other players must always appear vanilla
		UUID uuid = renderingPlayerUuid.get();
		if (uuid == null) return null;
		try {
			class_310 client = class_310.method_1551();
			// A mismatching or absent player, or any Throwable thrown here, yields null.
			if (client != null && client.field_1724 != null && uuid.equals(client.field_1724.method_5667()))
				return current;
		} catch (Throwable ignored) {}
		return null;
	}

	public static void setPreviewConfig(CsatConfig preview) {
		previewConfig = preview;
	}

	public static void clearPreviewConfig() {
		previewConfig = null;
	}

	public static void load() {
		File file = getConfigFile();
		if (!file.exists()) {
			current = new CsatConfig();
			save();
			return;
		}

		try (FileReader reader = new FileReader(file)) {
			// Gson builds the object through CsatConfig's no-argument constructor, so fields
			// absent from the JSON keep their defaults. An empty file parses to null and leaves
			// current unchanged.
			CsatConfig loaded = GSON.fromJson(reader, CsatConfig.class);
			if (loaded != null) {
				current = loaded;
			}
		} catch (Exception e) {
			LOGGER.error("Failed to load cosmetic trims config", e);
			// A read or parse failure falls back to defaults without saving, so the unreadable
			// file stays on disk until the next save.
			current = new CsatConfig();
		}
	}

	public static void save() {
		File file = getConfigFile();

		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}

			try (FileWriter writer = new FileWriter(file)) {
				GSON.toJson(current, writer);
			}
		} catch (Exception e) {
			LOGGER.error("Failed to save cosmetic trims config", e);
		}
	}

	public static void update(CsatConfig newConfig) {
		// Storing a copy keeps later edits to newConfig from reaching current. Dropping the
		// preview sends rendering back to the saved config.
		current = newConfig.copy();
		previewConfig = null;
		save();
	}

	public static void updateShieldImage(CsatConfig.ShieldImageData shieldImage) {
		current.shieldImage = shieldImage == null ? new CsatConfig.ShieldImageData() : shieldImage.copy();
		save();
	}
}
