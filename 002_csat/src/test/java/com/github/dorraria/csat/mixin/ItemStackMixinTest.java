/*
 * Checks which trim and banner components item stacks report once the local player is set as the
 * rendering player. Before each test, every armour slot is given a configured trim, two of them
 * unusable. The tests then read the TRIM and BANNER_PATTERNS components of fresh stacks.
 */
package com.github.dorraria.csat.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.github.dorraria.csat.Game;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemStackMixinTest {
    @TempDir
    Path dir;

    static DataComponentMap components(String item) {
        return Game.components(new ItemStack(Items.byId(item)));
    }

    static String trim(String item) {
        ArmorTrim trim = components(item).get(DataComponents.TRIM);
        // An absent trim component gives "none", so a stack with no trim and a dropped trim
        // compare the same in the expected lists.
        return trim == null ? "none" : trim.pattern().toString();
    }

    @BeforeEach
    void localPlayerIsRendered() {
        Game game = new Game(dir);
        ConfigManager.clearPreviewConfig();
        // The player's UUID is registered before the config is edited, so the stacks built in each
        // test are read for this player.
        ConfigManager.setRenderingPlayer(game.main.client.player.getUUID());
        CsatConfig config = ConfigManager.get();
        config.helmetTrim = new CsatConfig.TrimData("ward", "gold");
        // "bogus" names no pattern and the leggings below have the material "none"; the first test
        // expects both trims to be left out.
        config.chestplateTrim = new CsatConfig.TrimData("bogus", "gold");
        config.leggingsTrim = new CsatConfig.TrimData("rib", "none");
        config.bootsTrim = new CsatConfig.TrimData("host", "iron");
    }

    @Test
    void theSlotComesFromTheDescriptionIdAndIncompleteOrUnknownTrimsAreLeftOut() {
        // The turtle helmet and leather boots take the helmet and boots trims by their slot,
        // whatever their material. The chestplate and leggings read none because their configured
        // trims are unusable. The elytra and shield read none because they have no armour slot
        // matched here.
        assertEquals(List.of("ward", "none", "none", "host", "none", "none"),
            List.of(trim("turtle_helmet"), trim("iron_chestplate"), trim("iron_leggings"), trim("leather_boots"), trim("elytra"), trim("shield")));
    }

    @Test
    void aShieldGetsBannerLayersOnlyWhenEnabledSkippingNoneAndUnknownPatterns() {
        // With the first flag false, the shield gets no BANNER_PATTERNS component at all, even
        // though a layer is configured.
        ConfigManager.get().shieldData = new CsatConfig.ShieldData(false, "red", List.of(new CsatConfig.BannerLayer("cross", "blue")));
        assertNull(components("shield").get(DataComponents.BANNER_PATTERNS));
        ConfigManager.get().shieldData = new CsatConfig.ShieldData(true, "red",
            List.of(new CsatConfig.BannerLayer("none", "blue"), new CsatConfig.BannerLayer("bogus", "blue"), new CsatConfig.BannerLayer("cross", "blue")));
        BannerPatternLayers layers = components("shield").get(DataComponents.BANNER_PATTERNS);
        // The red base colour becomes the first layer. Of the three configured layers, "none" and
        // "bogus" are skipped and only cross blue is kept, giving two layers in all.
        assertEquals("[base red, cross blue]", layers.layers().stream().map(l -> l.pattern() + " " + l.color()).toList().toString());
    }
}
