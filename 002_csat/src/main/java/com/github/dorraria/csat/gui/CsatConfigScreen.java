/*
 * Edits a private copy of the config and publishes that copy as the live preview config when the
 * screen opens, after each change and on every frame. Apply commits it through
 * ConfigManager.update, and onClose clears the preview again. After each click,
 * rebuildScreenWidgets throws away every widget and lays them out again for the current tab and
 * screen size. Each callback therefore captures the trim, shield or layer object current at that
 * moment. Rendering draws the panel and, in the wide layout, briefly swaps the local player's
 * armour and offhand for preview stacks, draws the player, and then puts the original stacks back.
 */
package com.github.dorraria.csat.gui;

import com.github.dorraria.csat.client.CustomShieldImageManager;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;
import com.github.dorraria.csat.gui.widget.ModernButton;
import com.github.dorraria.csat.gui.widget.ModernCycleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/**
 * Main CSAT editor: armour trims per slot and the shield's base colour, banner layers and custom image,
 * with a live preview of the local player.
 */
public class CsatConfigScreen extends Screen {
    /**
     * All edits land here; the saved config changes only when Apply calls ConfigManager.update.
     */
    private final CsatConfig workingCopy;
    private int activeTab = 0; // 0: Armor Trims, 1: Shield Banners
    private int activeSlotIndex = 0; // 0: Helmet, 1: Chestplate, 2: Leggings, 3: Boots
    /**
     * Index into shieldData.layers. rebuildScreenWidgets and the Remove button pull it back inside
     * the list, and it stays 0 when there are no layers.
     */
    private int activeLayerIndex = 0;

    private boolean previewArmorMode = true; // true: see wearing Trim 3D armor, false: see real player armor with overriding trim

    /**
     * Filling in null layers and shieldImage lets the rest of the screen read them without null
     * checks.
     */
    public CsatConfigScreen() {
        super(Component.translatable("screen.csat.title"));
        // Deep copy config for local edits
        this.workingCopy = ConfigManager.get().copy();
        if (workingCopy.shieldData.layers == null) {
            workingCopy.shieldData.layers = new ArrayList<>();
        }
        if (workingCopy.shieldImage == null) {
            workingCopy.shieldImage = new CsatConfig.ShieldImageData();
        }
    }

    @Override
    protected void init() {
        super.init();

        // Ensure custom shield texture is loaded on GUI open
        if (!CustomShieldImageManager.hasLoadedImage()
                && workingCopy.shieldImage.fileName != null
                && !workingCopy.shieldImage.fileName.isBlank()) {
            // The picture is loaded only when nothing is in memory, so reopening the screen does
            // not re-read the file. The face is built at once so the preview shows it.
            CustomShieldImageManager.loadTexture(workingCopy.shieldImage.fileName);
            CustomShieldImageManager.refreshTexture(workingCopy.shieldImage);
        }

        // Enable instant configuration preview in global rendering
        ConfigManager.setPreviewConfig(workingCopy);

        rebuildScreenWidgets();
    }

    /**
     * Called after every click so labels, styles and captured objects always match the working
     * copy. Widgets are never updated in place.
     */
    protected void rebuildScreenWidgets() {
        this.clearWidgets();

        int panelWidth = getPanelWidth();
        int panelHeight = getPanelHeight();
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;

        boolean compact = isCompactLayout();
        // In the compact layout the two tabs split the panel width minus margins, so a 300 px
        // panel gives (300 - 46) / 2 = 127 each. In the wide layout two 108 px tabs with a 6 px
        // gap end 10 px inside the right edge.
        final int tabWidth = compact ? (panelWidth - 46) / 2 : 108;
        final int y = panelY + 14;
        final int tabsX = compact ? panelX + 16 : panelX + panelWidth - 232;

        // Modern tab controls
        this.addRenderableWidget(new ModernButton(tabsX, y, tabWidth, 20, Component.literal("Armor Trims"), b -> {
            activeTab = 0;
            rebuildScreenWidgets();
        }, activeTab == 0 ? ModernButton.Style.TAB : ModernButton.Style.MUTED));

        this.addRenderableWidget(new ModernButton(tabsX + tabWidth + 6, y, tabWidth, 20, Component.literal("Shield Banners"), b -> {
            activeTab = 1;
            rebuildScreenWidgets();
        }, activeTab == 1 ? ModernButton.Style.TAB : ModernButton.Style.MUTED));

        int leftColX = panelX + 16;
        int leftColWidth = compact ? panelWidth - 32 : 180;

        if (activeTab == 0) {
            // Inspector sidebar for armor panel
            String[] slots = {"Helmet", "Chestplate", "Leggings", "Boots"};
            for (int i = 0; i < 4; i++) {
                final int idx = i;
                ModernButton.Style style = (activeSlotIndex == i) ? ModernButton.Style.PRIMARY : ModernButton.Style.DEFAULT;
                // Lays the slots out in a 2x2 grid, with i % 2 picking the column (88 px step) and
                // i / 2 the row (26 px step). Boots (i = 3) lands at leftColX + 88, panelY + 74.
                this.addRenderableWidget(new ModernButton(leftColX + (i % 2) * 88, panelY + 48 + (i / 2) * 26, 82, 22, Component.literal(slots[i]), b -> {
                    activeSlotIndex = idx;
                    rebuildScreenWidgets();
                }, style));
            }

            // Get active trim data
            CsatConfig.TrimData activeTrim = getActiveTrimData();

            // Pattern controls
            this.addRenderableWidget(new ModernCycleButton(leftColX, panelY + 112, leftColWidth, 22,
                    Component.literal("Trim Pattern"),
                    () -> capitalize(activeTrim.pattern),
                    () -> {
                        // Steps forward one entry, republishes the preview and rebuilds so styles
                        // and the captured object stay current.
                        cyclePattern(activeTrim, 1);
                        ConfigManager.setPreviewConfig(workingCopy);
                        rebuildScreenWidgets();
                    },
                    v -> {}
            ));

            this.addRenderableWidget(new ModernCycleButton(leftColX, panelY + 144, leftColWidth, 22,
                    Component.literal("Trim Material"),
                    () -> capitalize(activeTrim.material),
                    () -> {
                        cycleMaterial(activeTrim, 1);
                        ConfigManager.setPreviewConfig(workingCopy);
                        rebuildScreenWidgets();
                    },
                    v -> {}
            ));

            // Footer tools
            int btnWidth = 84;
            this.addRenderableWidget(new ModernButton(panelX + 16, panelY + panelHeight - 34, btnWidth, 22, Component.literal("Clear Slot"), b -> {
                // A slot with "none" for both parts is drawn without a trim by applyTrimToStack.
                activeTrim.pattern = "none";
                activeTrim.material = "none";
                ConfigManager.setPreviewConfig(workingCopy);
                rebuildScreenWidgets();
            }, ModernButton.Style.MUTED));

            this.addRenderableWidget(new ModernButton(panelX + 106, panelY + panelHeight - 34, btnWidth, 22, Component.literal("Reset All"), b -> {
                // Fresh objects replace the old ones instead of each being cleared, so no old
                // callback keeps editing the live slots.
                workingCopy.helmetTrim = new CsatConfig.TrimData("none", "none");
                workingCopy.chestplateTrim = new CsatConfig.TrimData("none", "none");
                workingCopy.leggingsTrim = new CsatConfig.TrimData("none", "none");
                workingCopy.bootsTrim = new CsatConfig.TrimData("none", "none");
                ConfigManager.setPreviewConfig(workingCopy);
                rebuildScreenWidgets();
            }, ModernButton.Style.MUTED));

        } else {
            // Shield custom dashboard panel
            CsatConfig.ShieldData shield = workingCopy.shieldData;
            // Keeps layers non-null for the size, add and remove calls below.
            if (shield.layers == null) {
                shield.layers = new ArrayList<>();
            }

            this.addRenderableWidget(new ModernButton(leftColX, panelY + 48, leftColWidth, 20, Component.literal("Banner Patterns: " + (shield.enabled ? "ENABLED" : "DISABLED")), b -> {
                shield.enabled = !shield.enabled;
                ConfigManager.setPreviewConfig(workingCopy);
                rebuildScreenWidgets();
            }, shield.enabled ? ModernButton.Style.PRIMARY : ModernButton.Style.DEFAULT));

            this.addRenderableWidget(new ModernButton(leftColX, panelY + 72, leftColWidth, 20, Component.literal("Custom Banner: " + (workingCopy.shieldImage.enabled ? "ON" : "OFF")), b -> {
                // Unlike other edits, this toggle also passes shieldImage to
                // ConfigManager.updateShieldImage straight away, without waiting for Apply.
                workingCopy.shieldImage.enabled = !workingCopy.shieldImage.enabled;
                ConfigManager.setPreviewConfig(workingCopy);
                ConfigManager.updateShieldImage(workingCopy.shieldImage);
                rebuildScreenWidgets();
            }, workingCopy.shieldImage.enabled ? ModernButton.Style.PRIMARY : ModernButton.Style.DEFAULT));

            this.addRenderableWidget(new ModernCycleButton(leftColX, panelY + 96, leftColWidth, 20,
                    Component.literal("Base Color"),
                    () -> capitalize(shield.baseColor),
                    () -> {
                        cycleBaseDyeColor(shield, 1);
                        ConfigManager.setPreviewConfig(workingCopy);
                        rebuildScreenWidgets();
                    },
                    v -> {}
            ));

            int layerCount = shield.layers.size();
            // Pulls the selection back when layers have shrunk. For example, 3 layers with index 5
            // gives 2, and 0 layers gives 0.
            if (activeLayerIndex >= layerCount) {
                activeLayerIndex = Math.max(0, layerCount - 1);
            }

            // Layer controls
            int navBtnWidth = 26;
            // The column width minus both arrow buttons and two 2 px gaps; 180 - 52 - 4 = 124 in
            // the wide layout.
            int centerLabelWidth = leftColWidth - (navBtnWidth * 2) - 4;

            this.addRenderableWidget(new ModernButton(leftColX, panelY + 120, navBtnWidth, 20, Component.literal("<"), b -> {
                if (layerCount > 0) {
                    // Adding layerCount before the modulo keeps the wrap non-negative. From index
                    // 0 with 3 layers, (0 - 1 + 3) % 3 = 2. layerCount is fixed when the widgets
                    // are built, and each click rebuilds them.
                    activeLayerIndex = (activeLayerIndex - 1 + layerCount) % layerCount;
                    rebuildScreenWidgets();
                }
            }, ModernButton.Style.DEFAULT));

            String layerLabel = layerCount > 0 ? "Layer " + (activeLayerIndex + 1) + "/" + layerCount : "No Layers";
            this.addRenderableWidget(new ModernButton(leftColX + navBtnWidth + 2, panelY + 120, centerLabelWidth, 20, Component.literal(layerLabel), b -> {}, ModernButton.Style.MUTED));

            this.addRenderableWidget(new ModernButton(leftColX + leftColWidth - navBtnWidth, panelY + 120, navBtnWidth, 20, Component.literal(">"), b -> {
                if (layerCount > 0) {
                    activeLayerIndex = (activeLayerIndex + 1) % layerCount;
                    rebuildScreenWidgets();
                }
            }, ModernButton.Style.DEFAULT));

            // Layer actions
            int halfWidth = (leftColWidth - 4) / 2;
            this.addRenderableWidget(new ModernButton(leftColX, panelY + 144, halfWidth, 20, Component.literal("+ Add Layer"), b -> {
                // Allows at most six layers. Adding one turns banner patterns on and selects the
                // new border/orange layer.
                if (shield.layers.size() < 6) {
                    shield.enabled = true;
                    shield.layers.add(new CsatConfig.BannerLayer("border", "orange"));
                    activeLayerIndex = shield.layers.size() - 1;
                    ConfigManager.setPreviewConfig(workingCopy);
                    rebuildScreenWidgets();
                }
            }, ModernButton.Style.PRIMARY));

            this.addRenderableWidget(new ModernButton(leftColX + halfWidth + 4, panelY + 144, halfWidth, 20, Component.literal("- Remove"), b -> {
                if (!shield.layers.isEmpty() && activeLayerIndex >= 0 && activeLayerIndex < shield.layers.size()) {
                    shield.layers.remove(activeLayerIndex);
                    // Removing the last layer moves the selection to the new last one. For
                    // example, with 3 layers, removing index 2 leaves index 1 selected.
                    if (activeLayerIndex >= shield.layers.size()) {
                        activeLayerIndex = Math.max(0, shield.layers.size() - 1);
                    }
                    ConfigManager.setPreviewConfig(workingCopy);
                    rebuildScreenWidgets();
                }
            }, ModernButton.Style.MUTED));

            // The pattern and colour controls appear only while a valid layer is selected.
            if (!shield.layers.isEmpty() && activeLayerIndex >= 0 && activeLayerIndex < shield.layers.size()) {
                CsatConfig.BannerLayer activeLayer = shield.layers.get(activeLayerIndex);
                this.addRenderableWidget(new ModernCycleButton(leftColX, panelY + 168, leftColWidth, 20,
                        Component.literal("Pattern"),
                        () -> capitalize(activeLayer.pattern),
                        () -> {
                            cycleLayerPattern(activeLayer, 1);
                            ConfigManager.setPreviewConfig(workingCopy);
                            rebuildScreenWidgets();
                        },
                        v -> {}
                ));

                this.addRenderableWidget(new ModernCycleButton(leftColX, panelY + 192, leftColWidth, 20,
                        Component.literal("Pattern Color"),
                        () -> capitalize(activeLayer.color),
                        () -> {
                            cycleLayerColor(activeLayer, 1);
                            ConfigManager.setPreviewConfig(workingCopy);
                            rebuildScreenWidgets();
                        },
                        v -> {}
                ));
            }

            // Footer tools
            int btnWidth = 84;
            this.addRenderableWidget(new ModernButton(panelX + 16, panelY + panelHeight - 34, btnWidth, 22, Component.literal("Clear Shield"), b -> {
                // Turns banner patterns off and drops every layer; the base colour is kept.
                shield.enabled = false;
                shield.layers.clear();
                activeLayerIndex = 0;
                ConfigManager.setPreviewConfig(workingCopy);
                rebuildScreenWidgets();
            }, ModernButton.Style.MUTED));

            this.addRenderableWidget(new ModernButton(panelX + 106, panelY + panelHeight - 34, btnWidth, 22, Component.literal("Custom Image"), b -> {
                // Opens the image editor with this screen as parent and the same working copy.
                this.minecraft.setScreenAndShow(new ShieldImageEditorScreen(this, workingCopy));
            }, ModernButton.Style.DEFAULT));
        }

        // Shared control buttons in header or inside viewport footer
        final int viewportX = panelX + 216;
        final int viewportWidth = panelWidth - 232;

        if (!compact) {
            // Shown only in the wide layout, because the compact layout draws no preview. The
            // button width is capped at 120 px and shrinks to viewportWidth - 80 on narrow panels.
            this.addRenderableWidget(new ModernButton(viewportX, panelY + panelHeight - 34, Math.min(120, viewportWidth - 80), 22, Component.literal(previewArmorMode ? "Armor: Preview" : "Armor: Current"), b -> {
                previewArmorMode = !previewArmorMode;
                rebuildScreenWidgets();
            }, ModernButton.Style.MUTED));
        }

        this.addRenderableWidget(new ModernButton(panelX + panelWidth - 88, panelY + panelHeight - 34, 76, 22, Component.literal("Apply"), b -> {
            // update commits the copy, and onClose then clears the preview config.
            ConfigManager.update(workingCopy);
            this.onClose();
        }, ModernButton.Style.PRIMARY));
    }

    private int getPanelWidth() {
        // Keeps an 8 px margin on each side, clamped to 300–520 px; a 400 px screen gives 384.
        return Math.min(520, Math.max(300, this.width - 16));
    }

    private int getPanelHeight() {
        return Math.min(250, Math.max(224, this.height - 16));
    }

    /**
     * True when the panel is under 448 px, which happens on screens narrower than 464 px.
     */
    private boolean isCompactLayout() {
        return getPanelWidth() < 448;
    }

    // --- Editing Helpers ---

    private CsatConfig.TrimData getActiveTrimData() {
        return switch (activeSlotIndex) {
            case 0 -> workingCopy.helmetTrim;
            case 1 -> workingCopy.chestplateTrim;
            case 2 -> workingCopy.leggingsTrim;
            // Index 3, and any index outside 0–2, falls through to boots.
            default -> workingCopy.bootsTrim;
        };
    }

    /**
     * Matches the lowercased value against the list; an unknown value counts as index 0, so one
     * forward step gives entry 1. Adding the list length keeps backward steps non-negative, and
     * stepping forward from the last entry wraps to 0. The four cycle methods below work the same
     * way on their own lists.
     */
    private void cyclePattern(CsatConfig.TrimData trim, int dir) {
        int idx = Arrays.asList(CsatConfig.PATTERNS).indexOf(trim.pattern.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.PATTERNS.length) % CsatConfig.PATTERNS.length;
        trim.pattern = CsatConfig.PATTERNS[idx];
    }

    private void cycleMaterial(CsatConfig.TrimData trim, int dir) {
        int idx = Arrays.asList(CsatConfig.MATERIALS).indexOf(trim.material.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.MATERIALS.length) % CsatConfig.MATERIALS.length;
        trim.material = CsatConfig.MATERIALS[idx];
    }

    private void cycleBaseDyeColor(CsatConfig.ShieldData shield, int dir) {
        int idx = Arrays.asList(CsatConfig.DYE_COLORS).indexOf(shield.baseColor.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.DYE_COLORS.length) % CsatConfig.DYE_COLORS.length;
        shield.baseColor = CsatConfig.DYE_COLORS[idx];
    }

    private void cycleLayerPattern(CsatConfig.BannerLayer layer, int dir) {
        int idx = Arrays.asList(CsatConfig.BANNER_PATTERNS).indexOf(layer.pattern.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.BANNER_PATTERNS.length) % CsatConfig.BANNER_PATTERNS.length;
        layer.pattern = CsatConfig.BANNER_PATTERNS[idx];
    }

    private void cycleLayerColor(CsatConfig.BannerLayer layer, int dir) {
        int idx = Arrays.asList(CsatConfig.DYE_COLORS).indexOf(layer.color.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.DYE_COLORS.length) % CsatConfig.DYE_COLORS.length;
        layer.color = CsatConfig.DYE_COLORS[idx];
    }

    /**
     * Underscores become spaces, the first letter is upper-cased and the rest lower-cased, so
     * "light_blue" shows as "Light blue".
     */
    private String capitalize(String str) {
        if (str == null || str.isEmpty()) return "";
        String clean = str.replace("_", " ");
        return clean.substring(0, 1).toUpperCase() + clean.substring(1).toLowerCase();
    }

    // --- Rendering ---

    private void applyTrimToStack(ItemStack stack, CsatConfig.TrimData trimData) {
        if (trimData == null || !trimData.hasTrim()) {
            stack.remove(DataComponents.TRIM);
            return;
        }
        if (this.minecraft != null && this.minecraft.level != null) {
            try {
                HolderLookup.Provider registries = this.minecraft.level.registryAccess();
                HolderLookup.RegistryLookup<TrimPattern> patternRegistry = registries.lookupOrThrow(Registries.TRIM_PATTERN);
                HolderLookup.RegistryLookup<TrimMaterial> materialRegistry = registries.lookupOrThrow(Registries.TRIM_MATERIAL);

                Optional<Holder.Reference<TrimPattern>> pattern = patternRegistry.get(
                        ResourceKey.create(Registries.TRIM_PATTERN, Identifier.fromNamespaceAndPath("minecraft", trimData.pattern.toLowerCase()))
                );
                Optional<Holder.Reference<TrimMaterial>> material = materialRegistry.get(
                        ResourceKey.create(Registries.TRIM_MATERIAL, Identifier.fromNamespaceAndPath("minecraft", trimData.material.toLowerCase()))
                );

                if (pattern.isPresent() && material.isPresent()) {
                    stack.set(DataComponents.TRIM, new ArmorTrim(material.get(), pattern.get()));
                } else {
                    stack.remove(DataComponents.TRIM);
                }
            } catch (Throwable ignored) {
                stack.remove(DataComponents.TRIM);
            }
        } else {
            stack.remove(DataComponents.TRIM);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Republished every frame so the preview follows the copy even after another screen has
        // changed the preview config.
        ConfigManager.setPreviewConfig(workingCopy); // Ensure instant preview

        int panelWidth = getPanelWidth();
        int panelHeight = getPanelHeight();
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;
        final boolean compact = isCompactLayout();

        // Studio panel outer shell and sidebars
        drawRoundedPanel(context, panelX, panelY, panelWidth, panelHeight, 3, 0xF0101518, 0xFF3B4B50);

        // Panel Typography Headers
        context.text(this.font, this.getTitle().getString(), panelX + 16, panelY + 16, 0xFFF2F3EA, false);
        context.text(this.font, activeTab == 0 ? "ARMOR FINISH  •  COSMETIC WORKBENCH" : "SHIELD COMPOSITION  •  COSMETIC WORKBENCH", panelX + 16, panelY + 29, 0xFF91A29D, false);
        context.fill(panelX + 14, panelY + 42, panelX + panelWidth - 14, panelY + 43, 0xFF263237);

        // Live preview player model
        int px = panelX + 216;
        int py = panelY + 48;
        int pw = panelWidth - 232;
        int ph = 154;

        if (!compact) {
            drawRoundedPanel(context, px, py, pw, ph, 3, 0xDD090D0D, 0xFF3B4B50);
            context.text(this.font, "LIVE PREVIEW", px + 10, py + 9, 0xFF91A29D, false);
        }

        // Render interactive player paperdoll
        if (!compact && this.minecraft != null && this.minecraft.player != null) {
            // Center paperdoll inside preview panel
            int dollLeft = px + 10;
            int dollTop = py + 20;
            int dollRight = px + pw - 10;
            int dollBottom = py + ph - 10;

            // Store original items to restore later (including offhand for shields!)
            ItemStack origHead = this.minecraft.player.getItemBySlot(EquipmentSlot.HEAD);
            ItemStack origChest = this.minecraft.player.getItemBySlot(EquipmentSlot.CHEST);
            ItemStack origLegs = this.minecraft.player.getItemBySlot(EquipmentSlot.LEGS);
            ItemStack origFeet = this.minecraft.player.getItemBySlot(EquipmentSlot.FEET);
            ItemStack origOffhand = this.minecraft.player.getItemBySlot(EquipmentSlot.OFFHAND);

            boolean tempArmorEquipped = false;
            if (this.activeTab == 0 && this.previewArmorMode) {
                // Apply preview trims to player preview temporarily!
                ItemStack headStack = origHead.isEmpty() ? new ItemStack(Items.NETHERITE_HELMET) : origHead.copy();
                ItemStack chestStack = origChest.isEmpty() ? new ItemStack(Items.NETHERITE_CHESTPLATE) : origChest.copy();
                ItemStack legsStack = origLegs.isEmpty() ? new ItemStack(Items.NETHERITE_LEGGINGS) : origLegs.copy();
                ItemStack feetStack = origFeet.isEmpty() ? new ItemStack(Items.NETHERITE_BOOTS) : origFeet.copy();

                applyTrimToStack(headStack, workingCopy.helmetTrim);
                applyTrimToStack(chestStack, workingCopy.chestplateTrim);
                applyTrimToStack(legsStack, workingCopy.leggingsTrim);
                applyTrimToStack(feetStack, workingCopy.bootsTrim);

                this.minecraft.player.setItemSlot(EquipmentSlot.HEAD, headStack);
                this.minecraft.player.setItemSlot(EquipmentSlot.CHEST, chestStack);
                this.minecraft.player.setItemSlot(EquipmentSlot.LEGS, legsStack);
                this.minecraft.player.setItemSlot(EquipmentSlot.FEET, feetStack);
                tempArmorEquipped = true;
            } else if (this.activeTab == 0 && !this.previewArmorMode) {
                // Try to render real player armor with overridden trims
                ItemStack headStack = origHead.copy();
                ItemStack chestStack = origChest.copy();
                ItemStack legsStack = origLegs.copy();
                ItemStack feetStack = origFeet.copy();

                if (!headStack.isEmpty()) applyTrimToStack(headStack, workingCopy.helmetTrim);
                if (!chestStack.isEmpty()) applyTrimToStack(chestStack, workingCopy.chestplateTrim);
                if (!legsStack.isEmpty()) applyTrimToStack(legsStack, workingCopy.leggingsTrim);
                if (!feetStack.isEmpty()) applyTrimToStack(feetStack, workingCopy.bootsTrim);

                this.minecraft.player.setItemSlot(EquipmentSlot.HEAD, headStack);
                this.minecraft.player.setItemSlot(EquipmentSlot.CHEST, chestStack);
                this.minecraft.player.setItemSlot(EquipmentSlot.LEGS, legsStack);
                this.minecraft.player.setItemSlot(EquipmentSlot.FEET, feetStack);
                tempArmorEquipped = true;
            }

            // Equip preview shield into player's offhand to make shield visible in the model!
            boolean tempShieldEquipped = false;
            // A shield is put in the offhand on the shield tab, or whenever the copy has a banner
            // or an image, so it shows on the armour tab too.
            if (this.activeTab == 1 || workingCopy.shieldData.hasBanner() || workingCopy.shieldImage.hasImage()) {
                ItemStack shieldStack = new ItemStack(Items.SHIELD);
                try {
                    if (this.minecraft.level != null) {
                        HolderLookup.Provider registries = this.minecraft.level.registryAccess();
                        HolderLookup.RegistryLookup<BannerPattern> bannerRegistry = registries.lookupOrThrow(Registries.BANNER_PATTERN);
                        // An unknown base colour falls back to white and an unknown layer colour
                        // to orange. Layers named "none", and patterns missing from the registry,
                        // are skipped.
                        DyeColor baseDye = DyeColor.byName(workingCopy.shieldData.baseColor.toLowerCase(), DyeColor.WHITE);
                        shieldStack.set(DataComponents.BASE_COLOR, baseDye);
                        List<BannerPatternLayers.Layer> layers = new ArrayList<>();
                        bannerRegistry.get(ResourceKey.create(Registries.BANNER_PATTERN, Identifier.fromNamespaceAndPath("minecraft", "base"))).ifPresent(baseEntry -> {
                            layers.add(new BannerPatternLayers.Layer(baseEntry, baseDye));
                        });
                        if (workingCopy.shieldData.layers != null) {
                            for (CsatConfig.BannerLayer layer : workingCopy.shieldData.layers) {
                                String pat = layer.pattern.toLowerCase();
                                DyeColor patDye = DyeColor.byName(layer.color.toLowerCase(), DyeColor.ORANGE);
                                if ("none".equalsIgnoreCase(pat)) continue;
                                Optional<Holder.Reference<BannerPattern>> patRef =
                                        bannerRegistry.get(ResourceKey.create(Registries.BANNER_PATTERN, Identifier.fromNamespaceAndPath("minecraft", pat)));
                                if (patRef.isPresent()) {
                                    layers.add(new BannerPatternLayers.Layer(patRef.get(), patDye));
                                }
                            }
                        }
                        // If anything above throws, the plain shield is still equipped, without
                        // banner data.
                        shieldStack.set(DataComponents.BANNER_PATTERNS, new BannerPatternLayers(layers));
                    }
                } catch (Exception ignored) {
                }
                this.minecraft.player.setItemSlot(EquipmentSlot.OFFHAND, shieldStack);
                tempShieldEquipped = true;
            }

            // Draw rotating player entity in viewport
            InventoryScreen.extractEntityInInventoryFollowsMouse(context, dollLeft, dollTop, dollRight, dollBottom, 55, 0.0625F, mouseX, mouseY, this.minecraft.player);

            // Restore equipped items back to actual real-world unmodified stacks
            if (tempArmorEquipped) {
                this.minecraft.player.setItemSlot(EquipmentSlot.HEAD, origHead);
                this.minecraft.player.setItemSlot(EquipmentSlot.CHEST, origChest);
                this.minecraft.player.setItemSlot(EquipmentSlot.LEGS, origLegs);
                this.minecraft.player.setItemSlot(EquipmentSlot.FEET, origFeet);
            }
            if (tempShieldEquipped) {
                this.minecraft.player.setItemSlot(EquipmentSlot.OFFHAND, origOffhand);
            }
        }

        // Called last so the widgets are drawn over the panel and the doll.
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        // Cleared before leaving so the world stops rendering the unsaved copy.
        ConfigManager.clearPreviewConfig(); // Remove live preview
        super.onClose();
    }

    /**
     * r only chooses between square corners (0 or less) and a fixed rounding. Any positive r cuts
     * the corners the same way: three overlapping fills form the body, the edge lines stop 2 px
     * short of each corner, and one pixel per corner closes the border. For example, with w = 10
     * the top border runs from x + 2 to x + 8.
     */
    public static void drawRoundedPanel(GuiGraphicsExtractor context, int x, int y, int w, int h, int r, int color, int borderColor) {
        if (r <= 0) {
            context.fill(x, y, x + w, y + h, color);
            context.fill(x, y, x + w, y + 1, borderColor);
            context.fill(x, y + h - 1, x + w, y + h, borderColor);
            context.fill(x, y, x + 1, y + h, borderColor);
            context.fill(x + w - 1, y, x + w, y + h, borderColor);
            return;
        }
        context.fill(x + 2, y, x + w - 2, y + h, color);
        context.fill(x + 1, y + 1, x + w - 1, y + h - 1, color);
        context.fill(x, y + 2, x + w, y + h - 2, color);
        context.fill(x + 2, y, x + w - 2, y + 1, borderColor);
        context.fill(x + 2, y + h - 1, x + w - 2, y + h, borderColor);
        context.fill(x, y + 2, x + 1, y + h - 2, borderColor);
        context.fill(x + w - 1, y + 2, x + w, y + h - 2, borderColor);
        context.fill(x + 1, y + 1, x + 2, y + 2, borderColor);
        context.fill(x + w - 2, y + 1, x + w - 1, y + 2, borderColor);
        context.fill(x + 1, y + h - 2, x + 2, y + h - 1, borderColor);
        context.fill(x + w - 2, y + h - 2, x + w - 1, y + h - 1, borderColor);
    }

    public static void drawRoundedRect(GuiGraphicsExtractor context, int x, int y, int w, int h, int r, int color) {
        // Fill and border share one colour, giving a solid rounded shape.
        drawRoundedPanel(context, x, y, w, h, r, color, color);
    }
}
