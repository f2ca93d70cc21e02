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
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side config storage for the local player's own CSAT cosmetic data.
 *
 * <p>This manager keeps one active config instance for the local player and
 * also supports a temporary preview config for the GUI and PlayerModel.</p>
 */
public class ConfigManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("CSAT/Config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static CsatConfig current = new CsatConfig();
    private static CsatConfig previewConfig = null;

    // Tracks which player is currently being rendered, if the mixin knows who it is.
    //
    // If this is null (the common case for unknown PlayerModel renders, such as inventory
    // and title screens), CSAT treats the render as "local preview/editor only" and lets
    // the preview config win instead of accidentally applying to every player on screen.
    private static final ThreadLocal<UUID> renderingPlayerUuid = new ThreadLocal<>();

    /**
     * Resolves the live config file location.
     *
     * <p>CSAT uses its own namespaced config file, but this method also performs
     * a one-time compatibility migration from the older personal_trims name.</p>
     *
     * @return the active config file path
     */
    private static File getConfigFile() {
        Path configDir = FabricLoader.getInstance().getConfigDir();
        File newFile = configDir.resolve("csat.json").toFile();

        // Migrate from personal_trims.json if it exists
        if (!newFile.exists()) {
            // Only consulted when csat.json is absent. The old file is copied, not moved, so it
            // stays on disk after migration.
            File oldFile = configDir.resolve("personal_trims.json").toFile();
            if (oldFile.exists()) {
                try {
                    // A failed copy is ignored; the caller then sees no file and load() falls back
                    // to writing defaults.
                    Files.copy(oldFile.toPath(), newFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {
                }
            }
        }

        return newFile;
    }

    /**
     * @return the currently saved/live local config
     */
    public static CsatConfig get() {
        return current;
    }

    /**
     * Sets the player currently being rendered.
     *
     * @param uuid player UUID used by PlayerModel rendering mixins, or null to clear it
     */
    public static void setRenderingPlayer(UUID uuid) {
        // Null clears the slot instead of storing null, so a UUID from an earlier render on this
        // thread cannot leak into a later one.
        if (uuid != null) {
            renderingPlayerUuid.set(uuid);
        } else {
            renderingPlayerUuid.remove();
        }
    }

    /**
     * Clears the current player-render context.
     */
    public static void clearRenderingPlayer() {
        renderingPlayerUuid.remove();
    }

    /**
     * Resolves which config should be used for rendering the given player context.
     *
     * <p>Priority order is:</p>
     * <ol>
     *   <li>preview config, if one is set</li>
     *   <li>local player config, if the rendered player matches the local client player</li>
     *   <li>null, which means "do not apply CSAT cosmetics"</li>
     * </ol>
     *
     * @return the correct config for the current render position, or null if CSAT should stay out of the way
     */
    public static CsatConfig getConfigForRendering() {
        // While a preview is set, it is returned for every render, whatever player is being drawn.
        if (previewConfig != null) {
            return previewConfig;
        }

        UUID uuid = renderingPlayerUuid.get();
        if (uuid == null) {
            return null; // Unknown player (inventory, menus, etc.) → no cosmetics
        }

        // Any failure while looking up the client player ends in null, so rendering falls back to
        // vanilla instead of throwing.
        try {
            Minecraft client = Minecraft.getInstance();
            if (client != null && client.player != null && uuid.equals(client.player.getUUID())) {
                return current;
            }
        } catch (Throwable ignored) {
        }

        return null; // Remote players stay vanilla
    }

    /**
     * Sets the live preview config, used while the editor screen is open.
     *
     * <p>This gives PlayerModel instant visual feedback without saving changes
     * to disk.</p>
     */
    public static void setPreviewConfig(CsatConfig preview) {
        previewConfig = preview;
    }

    /**
     * Clears the preview config and falls back to the live saved config.
     */
    public static void clearPreviewConfig() {
        previewConfig = null;
    }

    /**
     * Loads the saved config from disk into memory.
     *
     * <p>If the file does not exist yet, a fresh default config is written out.</p>
     */
    public static void load() {
        File file = getConfigFile();
        // Writing the defaults right away means the file exists on the next start.
        if (!file.exists()) {
            current = new CsatConfig();
            save();
            return;
        }
        try (FileReader reader = new FileReader(file)) {
            CsatConfig loaded = GSON.fromJson(reader, CsatConfig.class);
            // Gson returns null for an empty file; in that case the previous in-memory config is
            // kept.
            if (loaded != null) {
                current = loaded;
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load cosmetic trims config", e);
            // A parse failure resets to defaults but does not save, so the unreadable file is left
            // untouched on disk.
            current = new CsatConfig();
        }
    }

    /**
     * Writes the current live config to disk.
     *
     * <p>CSAT uses a simple flat GSON-backed JSON file stored in the Fabric
     * config directory.</p>
     */
    public static void save() {
        File file = getConfigFile();
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result is not checked; if the directory still cannot be created, the
                // FileWriter throws and the error is logged below.
                parent.mkdirs();
            }
            try (FileWriter writer = new FileWriter(file)) {
                GSON.toJson(current, writer);
            }
        } catch (Exception e) {
            LOGGER.error("Failed to save cosmetic trims config", e);
        }
    }

    /**
     * Applies the GUI's working copy as the new live config, clears the preview
     * and writes it to disk.
     */
    public static void update(CsatConfig newConfig) {
        // Stores a copy, so later edits to the GUI's working object do not reach the live config
        // until the next update.
        current = newConfig.copy();
        previewConfig = null;
        save();
    }

    /**
     * Writes a shield image definition to the live config immediately.
     */
    public static void updateShieldImage(CsatConfig.ShieldImageData shieldImage) {
        // Null resets the image to a default ShieldImageData. Otherwise a copy is stored, detached
        // from the editor's instance.
        current.shieldImage = shieldImage == null ? new CsatConfig.ShieldImageData() : shieldImage.copy();
        save();
    }
}
