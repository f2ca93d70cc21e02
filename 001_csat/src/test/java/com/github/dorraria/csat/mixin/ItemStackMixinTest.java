/*
 * Tests the ItemStack mixin's component override for the local player: which slot a stack maps to,
 * which trims are left out, and when a shield gets banner layers.
 */
package com.github.dorraria.csat.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.github.dorraria.csat.Game;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_8053;
import net.minecraft.class_9307;
import net.minecraft.class_9323;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemStackMixinTest {
	@TempDir
	Path dir;

	static class_9323 components(String item) {
		return Game.components(new class_1799(class_1802.byId(item)));
	}

	static String trim(String item) {
		class_8053 trim = components(item).method_58694(class_9334.field_49607);
		// Compares the pattern only, or "none" when there is no trim component.
		return trim == null ? "none" : trim.pattern().toString();
	}

	@BeforeEach
	void localPlayerIsRendered() {
		Game game = new Game(dir);
		ConfigManager.clearPreviewConfig();
		ConfigManager.setRenderingPlayer(game.main.client.field_1724.method_5667());
		CsatConfig config = ConfigManager.get();
		config.helmetTrim = new CsatConfig.TrimData("ward", "gold");
		config.chestplateTrim = new CsatConfig.TrimData("bogus", "gold");
		config.leggingsTrim = new CsatConfig.TrimData("rib", "none");
		config.bootsTrim = new CsatConfig.TrimData("host", "iron");
	}

	@Test
	void theSlotComesFromTheDescriptionIdAndIncompleteOrUnknownTrimsAreLeftOut() {
		// Helmet and boots trims apply even to turtle_helmet and leather_boots. The unknown
		// pattern and the none material leave chestplate and leggings untrimmed, and elytra and
		// shield get no trim.
		assertEquals(List.of("ward", "none", "none", "host", "none", "none"),
			List.of(trim("turtle_helmet"), trim("iron_chestplate"), trim("iron_leggings"), trim("leather_boots"), trim("elytra"), trim("shield")));
	}

	@Test
	void aShieldGetsBannerLayersOnlyWhenEnabledSkippingNoneAndUnknownPatterns() {
		ConfigManager.get().shieldData = new CsatConfig.ShieldData(false, "red", List.of(new CsatConfig.BannerLayer("cross", "blue")));
		// Disabled banner data gives no layers component at all.
		assertNull(components("shield").method_58694(class_9334.field_49619));
		ConfigManager.get().shieldData = new CsatConfig.ShieldData(true, "red",
			List.of(new CsatConfig.BannerLayer("none", "blue"), new CsatConfig.BannerLayer("bogus", "blue"), new CsatConfig.BannerLayer("cross", "blue")));
		class_9307 layers = components("shield").method_58694(class_9334.field_49619);
		// The none and bogus layers are skipped, and the base colour comes first as its own base
		// layer.
		assertEquals("[base red, cross blue]", layers.layers().stream().map(l -> l.pattern() + " " + l.color()).toList().toString());
	}
}
