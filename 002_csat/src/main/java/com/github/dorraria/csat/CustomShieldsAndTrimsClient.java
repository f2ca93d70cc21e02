package com.github.dorraria.csat;

import com.github.dorraria.csat.client.CustomShieldImageManager;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.gui.CsatConfigScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

/**
 * Client-side entry point for CSAT.
 *
 * <p>This class registers the client-only pieces. Today that means:</p>
 * <ul>
 *   <li>loading the saved personal config on startup,</li>
 *   <li>restoring a previously imported custom shield image, and</li>
 *   <li>binding the default keybind (<strong>K</strong>) that opens the editor.</li>
 * </ul>
 */
public class CustomShieldsAndTrimsClient implements ClientModInitializer {
    /** Keybind that opens the CSAT configuration screen from the world. */
    public static KeyMapping OPEN_GUI_KEY;

    /**
     * Defers the saved image's texture refresh until the first client tick.
     */
    private static boolean pendingSavedShieldTexture = false;

    @Override
    public void onInitializeClient() {
        // Load the saved per-player config before any screen or renderer tries to read it.
        ConfigManager.load();

        // Restore the user's saved shield image if one exists.
        if (ConfigManager.get().shieldImage != null && ConfigManager.get().shieldImage.hasImage()) {
            CustomShieldImageManager.loadTexture(ConfigManager.get().shieldImage.fileName);
            // Set only when loadTexture actually produced an image, so a missing or unreadable
            // saved file never triggers the deferred refresh.
            pendingSavedShieldTexture = CustomShieldImageManager.hasLoadedImage();
        }

        // Register the world keybind that opens CSAT's configuration UI.
        OPEN_GUI_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.csat.open_gui",
                InputConstants.Type.KEYSYM,
                75, // GLFW key code for K
                new KeyMapping.Category(Identifier.fromNamespaceAndPath("csat", "csat"))
        ));

        // Handle one-time texture restoration and process keybind presses once per client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs on the first end-of-tick after startup and then never again, because the flag
            // is cleared right after the refresh.
            if (pendingSavedShieldTexture) {
                CustomShieldImageManager.refreshTexture(ConfigManager.get().shieldImage);
                pendingSavedShieldTexture = false;
            }

            // Drains every press queued this tick; each one opens a fresh CsatConfigScreen, so
            // only the last one stays shown.
            while (OPEN_GUI_KEY.consumeClick()) {
                client.setScreenAndShow(new CsatConfigScreen());
            }
        });
    }
}
