/*
 * Tests of ConfigManager's static state: choosing which config, if any, applies to the player
 * being rendered, and loading config/csat.json from the folder named by fabric.gameDir, with
 * fallback to the old personal_trims.json and to defaults. The load tests set the property and
 * call load directly, with no game running.
 */
package com.github.dorraria.csat.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorraria.csat.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
    @TempDir
    Path dir;

    @Test
    void onlyTheLocalPlayerGetsTheConfigAndAPreviewWins() {
        Game game = new Game(dir);
        // Starts with no preview and no marked player, so the first lookup has nothing to return.
        ConfigManager.clearPreviewConfig();
        ConfigManager.clearRenderingPlayer();
        assertNull(ConfigManager.getConfigForRendering());
        ConfigManager.setRenderingPlayer(UUID.randomUUID());
        // Any player other than the local one gets no config.
        assertNull(ConfigManager.getConfigForRendering());
        ConfigManager.setRenderingPlayer(game.main.client.player.getUUID());
        assertSame(ConfigManager.get(), ConfigManager.getConfigForRendering());
        CsatConfig preview = new CsatConfig();
        ConfigManager.setPreviewConfig(preview);
        // A preview takes precedence even with no player marked at all.
        ConfigManager.setRenderingPlayer(null);
        assertSame(preview, ConfigManager.getConfigForRendering());
        ConfigManager.clearPreviewConfig();
        // Once the preview is cleared, the null player again gets nothing.
        assertNull(ConfigManager.getConfigForRendering());
    }

    @Test
    void theOldConfigIsCopiedOnlyWhenThereIsNoCsatJson() throws Exception {
        System.setProperty("fabric.gameDir", dir.toString());
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/personal_trims.json"), "{\"bootsTrim\":{\"pattern\":\"rib\",\"material\":\"iron\"}}");
        Files.writeString(dir.resolve("config/csat.json"), "{\"bootsTrim\":{\"pattern\":\"host\",\"material\":\"gold\"}}");
        ConfigManager.load();
        // When csat.json exists it is loaded and the old file is ignored.
        assertEquals("host", ConfigManager.get().bootsTrim.pattern);
        Files.delete(dir.resolve("config/csat.json"));
        ConfigManager.load();
        assertEquals("rib", ConfigManager.get().bootsTrim.pattern);
        // Without csat.json, load takes the old file's values and writes csat.json with identical
        // content.
        assertEquals(Files.readString(dir.resolve("config/personal_trims.json")), Files.readString(dir.resolve("config/csat.json")));
    }

    @Test
    void aBrokenOrMissingCsatJsonGivesTheDefaults() throws Exception {
        System.setProperty("fabric.gameDir", dir.toString());
        ConfigManager.load();
        assertEquals("gray", ConfigManager.get().shieldData.baseColor);
        // A missing file yields defaults and is written out.
        assertTrue(Files.exists(dir.resolve("config/csat.json")));
        Files.writeString(dir.resolve("config/csat.json"), "{\"helmetTrim\": [broken");
        ConfigManager.get().helmetTrim.pattern = "ward";
        ConfigManager.load();
        // A broken file also yields defaults, and these replace the in-memory change made just
        // before load.
        assertEquals("none", ConfigManager.get().helmetTrim.pattern);
    }
}
