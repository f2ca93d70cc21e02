/*
 * Tests for importing, loading and composing the custom shield picture, each run in a game started
 * under a "game" subfolder so imported files land in its config/csat folder. Results are read back
 * through the manager's getters and by fetching the registered dynamic textures' pixels from the
 * texture manager.
 */
package com.github.dorraria.csat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorraria.csat.Game;
import com.github.dorraria.csat.config.CsatConfig;
import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomShieldImageManagerTest {
    @TempDir
    Path dir;

    /**
     * Assumes the id is registered as a DynamicTexture, so a missing id or another texture type
     * fails the cast or the call.
     */
    static NativeImage texture(Identifier id) {
        return ((DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(id)).getPixels();
    }

    @Test
    void importCopiesThePictureIntoTheConfigFolderAndLoadsIt() throws Exception {
        new Game(dir.resolve("game"));
        Path file = Game.picture(dir, "face.png", 30, 20, 0xFF102030);
        assertTrue(CustomShieldImageManager.storeImage(file.toString()));
        assertTrue(Files.exists(dir.resolve("game/config/csat/face.png")));
        assertEquals("face.png", CustomShieldImageManager.getLastImportedFileName());
        assertEquals(30, CustomShieldImageManager.getImageWidth());
        // Aspect ratio is width over height: 30 / 20 = 1.5.
        assertEquals(1.5, CustomShieldImageManager.getImageAspectRatio());
    }

    @Test
    void aCancelledOrUnreadableImportKeepsNothingAndSaysWhy() throws Exception {
        new Game(dir.resolve("game"));
        // A null path stands for a cancelled pick, which must return false and set its own
        // message.
        assertFalse(CustomShieldImageManager.storeImage(null));
        assertEquals("No image selected", CustomShieldImageManager.getLastError());
        Path notAPicture = Files.writeString(dir.resolve("notes.png"), "not a picture");
        // A file with a .png name but text content must fail, name the file in the error and leave
        // no copy in the config folder.
        assertFalse(CustomShieldImageManager.storeImage(notAPicture.toString()));
        assertTrue(CustomShieldImageManager.getLastError().contains("notes.png"));
        assertFalse(Files.exists(dir.resolve("game/config/csat/notes.png")));
        // Loading a name absent from the config folder must leave no image loaded and report that
        // name.
        CustomShieldImageManager.loadTexture("missing.png");
        assertFalse(CustomShieldImageManager.hasLoadedImage());
        assertTrue(CustomShieldImageManager.getLastError().contains("missing.png"));
    }

    @Test
    void compositionPlacesAndBrightensThePictureOnTheFace() throws Exception {
        new Game(dir.resolve("game"));
        CustomShieldImageManager.storeImage(Game.picture(dir, "red.png", 10, 10, 0xFF640000).toString());
        CsatConfig.ShieldImageData image = new CsatConfig.ShieldImageData(true, "red.png", 0.25, 0.5, -0.5);
        image.brightness = 2.0;
        CustomShieldImageManager.refreshTexture(image);
        NativeImage face = texture(CustomShieldImageManager.TEXTURE_ID);
        // a square a quarter of the face high, centred three quarters across and a quarter down (v runs bottom to top)
        assertEquals(0xFFC80000, face.getPixel(96, 192));
        assertEquals(0, face.getPixel(64, 128));
        assertEquals(0, face.getPixel(96, 64));
        CustomShieldImageManager.prepareSourceTexture(0.5);
        // Preparing the source at 0.5 halves the same channel, 0x64 to 0x32, at the centre of the
        // 10 by 10 picture.
        assertEquals(0xFF320000, texture(CustomShieldImageManager.SOURCE_TEXTURE_ID).getPixel(5, 5));
    }
}
