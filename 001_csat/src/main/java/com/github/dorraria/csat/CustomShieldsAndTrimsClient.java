/*
 * Client entry point that loads the saved config, restores any saved shield image, registers a key
 * binding through KeyBindingHelper and opens CsatConfigScreen from an end-of-tick callback. The
 * image is loaded during init, but its refreshTexture call waits for the first tick, coordinated
 * through pendingSavedShieldTexture.
 */
package com.github.dorraria.csat;

import com.github.dorraria.csat.client.CustomShieldImageManager;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.gui.CsatConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class CustomShieldsAndTrimsClient implements ClientModInitializer {
	public static class_304 OPEN_GUI_KEY;
	/**
	 * Set during init only when a saved image is present and loaded. The tick callback clears it
	 * after running refreshTexture once.
	 */
	private static boolean pendingSavedShieldTexture = false;

	@Override
	public void onInitializeClient() {
		ConfigManager.load();

		if (ConfigManager.get().shieldImage != null && ConfigManager.get().shieldImage.hasImage()) {
			CustomShieldImageManager.loadTexture(ConfigManager.get().shieldImage.fileName);
			// hasLoadedImage is read after the load attempt, so the deferred refresh is scheduled
			// only when it reports true.
			pendingSavedShieldTexture = CustomShieldImageManager.hasLoadedImage();
		}

		// Default key code 75 is K
		OPEN_GUI_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.csat.open_gui",
			class_3675.class_307.field_1668,
			75,
			new class_304.class_11900(class_2960.method_60655("csat", "csat"))
		));
		ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
			if (pendingSavedShieldTexture) {
				CustomShieldImageManager.refreshTexture(ConfigManager.get().shieldImage);
				pendingSavedShieldTexture = false;
			}
			// The loop repeats while method_1436 returns true, and a new CsatConfigScreen goes to
			// method_1507 only while field_1755 is null.
			while (OPEN_GUI_KEY.method_1436()) {
				if (client.field_1755 == null) client.method_1507(new CsatConfigScreen());
			}
		});
	}
}
