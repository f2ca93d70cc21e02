/*
 * End-to-end tests that start the game in a temporary folder, press keys, click widgets by label
 * and check the drawn texts, the saved config/csat.json and ConfigManager's in-memory config. Some
 * tests call render mixin handlers directly through Game.call in before/after pairs to check that
 * each pair makes the local player's config reach item components and then withdraws it.
 * ConfigManager state is static and outlives a test, so tests that depend on it clear the preview
 * config first.
 */
package com.github.dorraria.csat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorraria.csat.client.CustomShieldImageManager;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;
import com.github.dorraria.csat.gui.CsatConfigScreen;
import com.github.dorraria.csat.gui.ShieldImageEditorScreen;
import com.github.dorraria.csat.mixin.HumanoidArmorLayerStateMixin;
import com.github.dorraria.csat.mixin.ItemInHandLayerStateMixin;
import com.github.dorraria.csat.mixin.ItemInHandRendererMixin;
import com.github.dorraria.csat.mixin.LivingEntityRendererStateMixin;
import com.github.dorraria.csat.mixin.ShieldSpecialRendererMixin;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class JobsTest {
    @TempDir
    Path dir;

    /**
     * Reads the trim that ItemStackMixin's handler leaves on the stack, giving "none" when no trim
     * component comes back, otherwise "pattern material".
     */
    static String trim(ItemStack stack) {
        ArmorTrim trim = Game.components(stack).get(DataComponents.TRIM);
        return trim == null ? "none" : trim.pattern() + " " + trim.material();
    }

    String json() throws Exception {
        return Files.readString(dir.resolve("config/csat.json"));
    }

    @Test
    void startMigratesTheOldConfigReloadsThePictureAndRegistersK() throws Exception {
        Files.createDirectories(dir.resolve("config/csat"));
        Game.picture(dir.resolve("config/csat"), "face.png", 8, 8, 0xFF00FF00);
        Files.writeString(dir.resolve("config/personal_trims.json"), "{\"helmetTrim\":{\"pattern\":\"ward\",\"material\":\"gold\"},\"shieldImage\":{\"enabled\":true,\"fileName\":\"face.png\",\"scale\":1.0,\"brightness\":1.0}}");
        Game game = new Game(dir);
        assertTrue(json().contains("\"ward\""));
        assertEquals("gold", ConfigManager.get().helmetTrim.material);
        assertTrue(CustomShieldImageManager.hasLoadedImage());
        assertNull(game.main.client.getTextureManager().getTexture(CustomShieldImageManager.TEXTURE_ID));
        game.run("screen");
        assertNotNull(game.main.client.getTextureManager().getTexture(CustomShieldImageManager.TEXTURE_ID));
        assertEquals("Open Custom Shields and Trims (Custom Shields and Trims): key 75", CustomShieldsAndTrimsClient.OPEN_GUI_KEY.toString());
    }

    @Test
    void pressingKInTheWorldOpensTheConfigScreen() {
        Game game = new Game(dir).run("press K");
        assertInstanceOf(CsatConfigScreen.class, game.screen());
        assertTrue(game.texts().contains("Custom Shields and Trims"));
    }

    @Test
    void theArmourTabPicksTrimsAndPreviewsThem() {
        // Only the chestplate is equipped, yet the preview list also shows a helmet; switching to
        // "Armor: Current" drops it. Two pattern clicks land on Dune and one material click on
        // Amethyst.
        Game game = new Game(dir).run("equip chest netherite_chestplate", "press K");
        game.click("Chestplate").click("Trim Pattern").click("Trim Pattern").click("Trim Material");
        List<String> texts = game.texts();
        assertTrue(texts.containsAll(List.of("Dune", "Amethyst", "head: netherite_helmet", "chest: netherite_chestplate", "  trim dune amethyst")));
        game.click("Armor: Preview");
        assertTrue(game.texts().containsAll(List.of("Armor: Current", "chest: netherite_chestplate", "  trim dune amethyst")));
        assertFalse(game.texts().contains("head: netherite_helmet"));
        game.click("Clear Slot");
        assertFalse(game.texts().contains("Dune"));
        // After Reset All, both the pattern and the material buttons read "None", hence exactly
        // two matches.
        game.click("Trim Pattern").click("Trim Material").click("Reset All");
        assertEquals(2, game.texts().stream().filter("None"::equals).count());
    }

    @Test
    void theShieldTabEditsBaseColourAndLayers() {
        Game game = new Game(dir).run("press K");
        game.click("Shield Banners").click("Banner Patterns: DISABLED").click("Banner Patterns: ENABLED");
        // Seven Add Layer clicks, then one removal, leave the screen at "Layer 5/5".
        for (int i = 0; i < 7; i++) game.click("+ Add Layer");
        game.click("<").click("Pattern").click("Pattern Color").click(">").click("- Remove").click("Base Color");
        List<String> texts = game.texts();
        // The shield summary lists a layer for the base colour before the pattern layers, so
        // "layer base light_gray" appears beside the five added layers.
        assertTrue(texts.containsAll(List.of("Banner Patterns: ENABLED", "Layer 5/5", "Light gray", "offhand: shield", "  base light_gray", "  layer base light_gray", "  layer curly_border magenta")));
        assertEquals(4, texts.stream().filter("  layer border orange"::equals).count());
        game.click("Clear Shield");
        assertTrue(game.texts().containsAll(List.of("Banner Patterns: DISABLED", "No Layers")));
    }

    @Test
    void applySavesAndClosesWhileEscapeDiscards() throws Exception {
        Game game = new Game(dir).run("press K");
        // One pattern click from the default gives sentry; Apply must write it and close the
        // screen.
        game.click("Trim Pattern").click("Apply");
        assertNull(game.screen());
        assertTrue(json().contains("\"sentry\""));
        // Escape after a further click, which would give dune, closes the screen without writing,
        // so the file still holds sentry and not dune.
        game.run("press K").click("Trim Pattern").run("press ESCAPE");
        assertNull(game.screen());
        assertTrue(json().contains("\"sentry\""));
        assertFalse(json().contains("\"dune\""));
    }

    @Test
    void theImageEditorMovesZoomsBrightensAndClearsThePicture() throws Exception {
        Files.createDirectories(dir.resolve("config/csat"));
        Game.picture(dir.resolve("config/csat"), "face.png", 8, 16, 0xFF00FF00);
        Files.writeString(dir.resolve("config/csat.json"), "{\"shieldImage\":{\"enabled\":true,\"fileName\":\"face.png\",\"scale\":1.0,\"brightness\":1.0}}");
        Game game = new Game(dir).run("press K");
        game.click("Shield Banners").click("Custom Image");
        assertInstanceOf(ShieldImageEditorScreen.class, game.screen());
        // A 22-pixel drag in each direction is expected to give offsets +0.50 and +0.25 for this 8
        // by 16 picture, and two scroll steps a zoom of 1.20x.
        game.run("down 300 150", "drag 322 172", "up 322 172");
        assertTrue(game.texts().contains("Position: +0.50, +0.25"));
        game.run("scroll 320 180 2");
        assertTrue(game.texts().contains("Zoom: 1.20x"));
        // These drags move the two sliders far right; the saved config must then hold scale 8.0
        // and brightness 2.0 alongside the offsets.
        game.run("down 22 270", "drag 242 270", "up 242 270", "down 22 304", "drag 242 304", "up 242 304");
        game.click("Done");
        assertInstanceOf(CsatConfigScreen.class, game.screen());
        CsatConfig.ShieldImageData saved = ConfigManager.get().shieldImage;
        assertEquals(List.of(0.5, 0.25, 8.0, 2.0), List.of(saved.offsetX, saved.offsetY, saved.scale, saved.brightness));
        // Clear Image must disable the picture in the config, and the flag must stay off after
        // Escape returns to the config screen.
        game.click("Custom Image").click("Clear Image");
        assertTrue(game.texts().containsAll(List.of("Image cleared", "Import Image")));
        game.run("press ESCAPE");
        assertInstanceOf(CsatConfigScreen.class, game.screen());
        assertFalse(ConfigManager.get().shieldImage.enabled);
    }

    @Test
    void theLocalPlayerWearsTheConfiguredLookWhileEachRenderMixinMarksIt() {
        Game game = new Game(dir);
        ConfigManager.clearPreviewConfig(); // no screen open: an earlier test's may be
        ConfigManager.get().helmetTrim = new CsatConfig.TrimData("ward", "gold");
        ConfigManager.get().shieldData = new CsatConfig.ShieldData(true, "red", List.of(new CsatConfig.BannerLayer("cross", "blue")));
        ItemStack helmet = new ItemStack(Items.NETHERITE_HELMET);
        ItemStack shield = new ItemStack(Items.SHIELD);
        AbstractClientPlayer other = new AbstractClientPlayer(2, UUID.randomUUID());
        game.main.client.level.addEntity(other);
        AvatarRenderState state = new AvatarRenderState();
        state.id = 1;
        CallbackInfo ci = new CallbackInfo();
        Object[][] mixins = {
            {new LivingEntityRendererStateMixin() {}, "csat$beforeExtractState", "csat$afterExtractState", game.main.client.player, state, 0f, ci},
            {new HumanoidArmorLayerStateMixin() {}, "csat$beforeSubmitArmor", "csat$afterSubmitArmor", new PoseStack(), new SubmitNodeCollector(), 0, state, 0f, 0f, ci},
            {new ItemInHandLayerStateMixin() {}, "csat$beforeSubmitItem", "csat$afterSubmitItem", new PoseStack(), new SubmitNodeCollector(), 0, state, 0f, 0f, ci},
            {new ItemInHandRendererMixin() {}, "csat$beforeRenderHands", "csat$afterRenderHands", ci}};
        for (Object[] mixin : mixins) {
            // Skipping the first three entries leaves just the handler arguments, shared by the
            // before and after calls.
            Object[] args = List.of(mixin).subList(3, mixin.length).toArray();
            Game.call(mixin[0], (String) mixin[1], args);
            assertEquals("ward gold", trim(helmet));
            assertEquals("red", Game.components(shield).get(DataComponents.BASE_COLOR).toString());
            // Index 0 of the banner layers is the base-colour layer, so subList(1, 2) picks the
            // first configured pattern.
            assertEquals("[cross blue]", Game.components(shield).get(DataComponents.BANNER_PATTERNS).layers().subList(1, 2).stream().map(l -> l.pattern() + " " + l.color()).toList().toString());
            Game.call(mixin[0], (String) mixin[2], args);
            // Each after handler must clear the mark, or the next row's check would pass on a
            // leftover player.
            assertEquals("none", trim(helmet));
        }
        // With id 2 the armour handler marks the other player, whose UUID is not the local one, so
        // no config applies and the stack keeps no trim or base colour.
        state.id = 2;
        Game.call(mixins[1][0], "csat$beforeSubmitArmor", List.of(mixins[1]).subList(3, 10).toArray());
        assertEquals("none", trim(helmet));
        assertNull(Game.components(shield).get(DataComponents.BASE_COLOR));
        // Opening the screen and clicking installs a preview config that wins even while the other
        // player is still marked; one click moves the helmet pattern from ward to eye and keeps
        // the gold material.
        game.run("press K").click("Trim Pattern");
        assertEquals("eye gold", trim(helmet));
    }

    @Test
    void theShieldRendererTakesTheLookAndSubmitsOnePictureQuad() throws Exception {
        new Game(dir);
        ConfigManager.clearPreviewConfig();
        CustomShieldImageManager.storeImage(Game.picture(dir, "face.png", 8, 16, 0xFF00FF00).toString());
        ConfigManager.get().shieldData = new CsatConfig.ShieldData(true, "red", List.of());
        ConfigManager.get().shieldImage = new CsatConfig.ShieldImageData(true, "face.png", 1, 0, 0);
        // The hand-render before handler marks the local player, so the shield handlers below see
        // the configured red shield and picture.
        Game.call(new ItemInHandRendererMixin() {}, "csat$beforeRenderHands", new CallbackInfo());
        ShieldSpecialRendererMixin mixin = new ShieldSpecialRendererMixin() {};
        ItemStack shield = new ItemStack(Items.SHIELD);
        CallbackInfoReturnable<DataComponentMap> cir = new CallbackInfoReturnable<>(shield.getComponents());
        Game.call(mixin, "csat$overrideShieldArgument", shield, cir);
        assertEquals("red", cir.getReturnValue().get(DataComponents.BASE_COLOR).toString());
        DataComponentMap atRender = (DataComponentMap) Game.call(mixin, "csat$overrideShieldAtRender", shield.getComponents());
        BannerPatternLayers layers = atRender.get(DataComponents.BANNER_PATTERNS);
        // With no configured layers, the render-time map holds only the red base layer.
        assertEquals("[base red]", layers.layers().stream().map(l -> l.pattern() + " " + l.color()).toList().toString());
        SubmitNodeCollector collector = new SubmitNodeCollector();
        Game.call(mixin, "csat$submitCustomShieldImage", atRender, new PoseStack(), collector, 0, 0, false, 0, new CallbackInfo());
        assertEquals(1, collector.submitted.size());
        assertSame(CustomShieldImageManager.TEXTURE_ID, collector.submitted.get(0).renderType().texture());
        // Exactly one quad is submitted with the picture texture, and its corner texture
        // coordinates (vertex entries 3 and 4) run around the unit square.
        assertEquals("[0.0 0.0, 1.0 0.0, 1.0 1.0, 0.0 1.0]", collector.submitted.get(0).vertices().stream().map(v -> v[3] + " " + v[4]).toList().toString());
        ConfigManager.get().enabled = false;
        // With the whole mod off, then with only the picture off, no further quad is added, so the
        // collector stays at one.
        Game.call(mixin, "csat$submitCustomShieldImage", atRender, new PoseStack(), collector, 0, 0, false, 0, new CallbackInfo());
        assertEquals(1, collector.submitted.size());
        ConfigManager.get().enabled = true;
        ConfigManager.get().shieldImage.enabled = false;
        Game.call(mixin, "csat$submitCustomShieldImage", atRender, new PoseStack(), collector, 0, 0, false, 0, new CallbackInfo());
        assertEquals(1, collector.submitted.size());
    }

    @Test
    void whatApplyAndDoneSavedIsWhatTheNextStartLoads() {
        Game game = new Game(dir).run("press K");
        game.click("Chestplate").click("Trim Pattern").click("Trim Material").click("Apply");
        // A second Game on the same folder starts from the csat.json that Apply wrote, so the
        // chestplate tab must show the saved sentry and amethyst trim.
        game = new Game(dir).run("press K");
        game.click("Chestplate");
        assertTrue(game.texts().containsAll(List.of("Sentry", "Amethyst", "  trim sentry amethyst")));
    }
}
