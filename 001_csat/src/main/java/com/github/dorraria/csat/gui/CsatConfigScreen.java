/*
 * Provides an in-game editor for armor trim and shield banner settings. It works on a copy of the
 * stored CsatConfig and writes that copy back through ConfigManager.update only when Apply is
 * pressed. While the screen is open, the copy is pushed as the preview config on init, after each
 * edit and on every frame, and the close path clears it again. The widget set is rebuilt by
 * rebuildScreenWidgets after each state change, because every button fixes its label, style and
 * edited object when it is built. In the wide layout, the render method briefly swaps trimmed
 * armor and a bannered shield onto the equipment of the entity in field_22787.field_1724, draws
 * that entity, then puts the original stacks back.
 */
package com.github.dorraria.csat.gui;

import com.github.dorraria.csat.client.CustomShieldImageManager;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;
import com.github.dorraria.csat.gui.widget.ModernButton;
import com.github.dorraria.csat.gui.widget.ModernCycleButton;
import com.github.dorraria.csat.gui.widget.ModernUiColors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1304;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2582;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_8054;
import net.minecraft.class_8056;
import net.minecraft.class_9307;
import net.minecraft.class_9334;

/**
 * Holds all editor state in a few index fields plus the working copy. Nothing is saved until the
 * Apply handler runs, so closing any other way leaves the stored config as it was.
 */
public class CsatConfigScreen extends class_437 {
    /**
     * The object every widget edits, and the one handed to ConfigManager for preview and, on
     * Apply, for saving. ShieldImageEditorScreen receives this same instance, so edits made there
     * land here too.
     */
    private final CsatConfig workingCopy;
    private int activeTab = 0; // 0: Armor Trims, 1: Shield Banners
    private int activeSlotIndex = 0; // 0: Helmet, 1: Chestplate, 2: Leggings, 3: Boots
    /**
     * Index into shieldData.layers of the layer shown in the layer controls. Before any button
     * reads it, rebuildScreenWidgets clamps it to size minus one, or to 0 when the list is empty.
     */
    private int activeLayerIndex = 0;

    /**
     * Read only when the armor tab is active in the wide layout. It is toggled by the viewport
     * footer button, which is not built in the compact layout.
     */
    private boolean previewArmorMode = true; // true: see wearing Trim 3D armor, false: see real player armor with overriding trim

    public CsatConfigScreen() {
        super(class_2561.method_43471("screen.csat.title"));
        // Deep copy config for local edits
        this.workingCopy = ConfigManager.get().copy();
        // These null guards let the rest of the screen call layers.size() and read shieldImage
        // fields without further checks.
        if (workingCopy.shieldData.layers == null) {
            workingCopy.shieldData.layers = new ArrayList<>();
        }
        if (workingCopy.shieldImage == null) {
            workingCopy.shieldImage = new CsatConfig.ShieldImageData();
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Ensure custom shield texture is loaded on GUI open
        if (!CustomShieldImageManager.hasLoadedImage()
                && workingCopy.shieldImage.fileName != null
                && !workingCopy.shieldImage.fileName.isBlank()) {
            // Loading happens only when the manager reports no image loaded and a non-blank file
            // name is set. refreshTexture then receives the working copy's image settings right
            // after the load.
            CustomShieldImageManager.loadTexture(workingCopy.shieldImage.fileName);
            CustomShieldImageManager.refreshTexture(workingCopy.shieldImage);
        }

        // Enable instant configuration preview in global rendering
        ConfigManager.setPreviewConfig(workingCopy);

        // The widgets are built only after the preview config is set. From here on, every state
        // change goes through rebuildScreenWidgets.
        rebuildScreenWidgets();
    }

    /**
     * Rebuilds the whole widget set from the current fields. Each button fixes its label, style
     * and the object it edits at build time, so every handler that changes state calls this method
     * again. Without that call, labels would go stale and handlers could keep pointing at replaced
     * objects.
     */
    protected void rebuildScreenWidgets() {
        this.method_37067();

        int panelWidth = getPanelWidth();
        int panelHeight = getPanelHeight();
        // Centres the panel; method_25394 repeats these lines so the drawn panel and the widgets
        // line up. Example: a 400-wide screen gives panelWidth 384 and panelX 8.
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = (this.field_22790 - panelHeight) / 2;

        boolean compact = isCompactLayout();
        // Compact tabs split the panel width, so panelWidth 384 gives (384 - 46) / 2 = 169 each.
        // The wide layout places two 108-wide tabs and a 6 px gap (222 px) starting 232 px from
        // the right edge, so at width 520 they end at panelX + 510.
        final int tabWidth = compact ? (panelWidth - 46) / 2 : 108;
        final int y = panelY + 14;
        final int tabsX = compact ? panelX + 16 : panelX + panelWidth - 232;

        // Modern tab controls
        this.method_37063(new ModernButton(tabsX, y, tabWidth, 20, class_2561.method_43470("Armor Trims"), b -> {
            // Switching tabs rebuilds, so the tab styles swap and the other tab's controls replace
            // these. activeSlotIndex and activeLayerIndex are kept across switches.
            activeTab = 0;
            rebuildScreenWidgets();
        }, activeTab == 0 ? ModernButton.Style.TAB : ModernButton.Style.MUTED));

        this.method_37063(new ModernButton(tabsX + tabWidth + 6, y, tabWidth, 20, class_2561.method_43470("Shield Banners"), b -> {
            activeTab = 1;
            rebuildScreenWidgets();
        }, activeTab == 1 ? ModernButton.Style.TAB : ModernButton.Style.MUTED));

        int leftColX = panelX + 16;
        int leftColWidth = compact ? panelWidth - 32 : 180;

        if (activeTab == 0) {
            // Inspector sidebar for armor panel
            String[] slots = {"Helmet", "Chestplate", "Leggings", "Boots"};
            // Lays the four slot buttons out in a 2 by 2 grid. i % 2 picks the column (88 px
            // apart) and i / 2 the row (26 px apart), so i = 3 lands at leftColX + 88, panelY +
            // 74.
            for (int i = 0; i < 4; i++) {
                final int idx = i;
                ModernButton.Style style = (activeSlotIndex == i) ? ModernButton.Style.PRIMARY : ModernButton.Style.DEFAULT;
                this.method_37063(new ModernButton(leftColX + (i % 2) * 88, panelY + 48 + (i / 2) * 26, 82, 22, class_2561.method_43470(slots[i]), b -> {
                    activeSlotIndex = idx;
                    rebuildScreenWidgets();
                }, style));
            }

            // Get active trim data
            CsatConfig.TrimData activeTrim = getActiveTrimData();

            // Pattern controls
            this.method_37063(new ModernCycleButton(leftColX, panelY + 112, leftColWidth, 22,
                    class_2561.method_43470("Trim Pattern"),
                    () -> capitalize(activeTrim.pattern),
                    () -> {
                        // activeTrim was fetched at build time and is edited in place, so the
                        // change is already inside workingCopy; only the preview and the labels
                        // need refreshing.
                        cyclePattern(activeTrim, 1);
                        ConfigManager.setPreviewConfig(workingCopy);
                        rebuildScreenWidgets();
                    },
                    v -> {}
            ));

            this.method_37063(new ModernCycleButton(leftColX, panelY + 144, leftColWidth, 22,
                    class_2561.method_43470("Trim Material"),
                    () -> capitalize(activeTrim.material),
                    () -> {
                        // Same in-place edit as the pattern cycler, applied to
                        // activeTrim.material.
                        cycleMaterial(activeTrim, 1);
                        ConfigManager.setPreviewConfig(workingCopy);
                        rebuildScreenWidgets();
                    },
                    v -> {}
            ));

            // Footer tools
            int btnWidth = 84;
            // Clears only the selected slot, by setting both fields to "none" on the object from
            // getActiveTrimData.
            this.method_37063(new ModernButton(panelX + 16, panelY + panelHeight - 34, btnWidth, 22, class_2561.method_43470("Clear Slot"), b -> {
                activeTrim.pattern = "none";
                activeTrim.material = "none";
                ConfigManager.setPreviewConfig(workingCopy);
                rebuildScreenWidgets();
            }, ModernButton.Style.MUTED));

            // Replaces all four trim objects rather than editing them. The activeTrim captured by
            // this build's other handlers then no longer belongs to workingCopy, and the rebuild
            // right after fetches the new object.
            this.method_37063(new ModernButton(panelX + 106, panelY + panelHeight - 34, btnWidth, 22, class_2561.method_43470("Reset All"), b -> {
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
            // Repeats the constructor's guard so the size and index logic below can rely on a
            // non-null list.
            if (shield.layers == null) {
                shield.layers = new ArrayList<>();
            }

            // The label embeds the current state, so toggling needs the rebuild to show the new
            // text and style.
            this.method_37063(new ModernButton(leftColX, panelY + 48, leftColWidth, 20, class_2561.method_43470("Banner Patterns: " + (shield.enabled ? "ENABLED" : "DISABLED")), b -> {
                shield.enabled = !shield.enabled;
                ConfigManager.setPreviewConfig(workingCopy);
                rebuildScreenWidgets();
            }, shield.enabled ? ModernButton.Style.PRIMARY : ModernButton.Style.DEFAULT));

            this.method_37063(new ModernButton(leftColX, panelY + 72, leftColWidth, 20, class_2561.method_43470("Custom Banner: " + (workingCopy.shieldImage.enabled ? "ON" : "OFF")), b -> {
                workingCopy.shieldImage.enabled = !workingCopy.shieldImage.enabled;
                ConfigManager.setPreviewConfig(workingCopy);
                // Unlike the other shield toggles, this one also passes the image settings to
                // ConfigManager.updateShieldImage.
                ConfigManager.updateShieldImage(workingCopy.shieldImage);
                rebuildScreenWidgets();
            }, workingCopy.shieldImage.enabled ? ModernButton.Style.PRIMARY : ModernButton.Style.DEFAULT));

            this.method_37063(new ModernCycleButton(leftColX, panelY + 96, leftColWidth, 20,
                    class_2561.method_43470("Base Color"),
                    () -> capitalize(shield.baseColor),
                    () -> {
                        // Edits shield.baseColor in place; shield is workingCopy.shieldData
                        // itself.
                        cycleBaseDyeColor(shield, 1);
                        ConfigManager.setPreviewConfig(workingCopy);
                        rebuildScreenWidgets();
                    },
                    v -> {}
            ));

            // layerCount is captured by the navigation handlers below. It stays correct because
            // every handler that changes the list also rebuilds. Clamp examples: index 4 with 3
            // layers becomes 2, and with 0 layers it becomes 0.
            int layerCount = shield.layers.size();
            if (activeLayerIndex >= layerCount) {
                activeLayerIndex = Math.max(0, layerCount - 1);
            }

            // Layer controls
            int navBtnWidth = 26;
            // Two 26 px arrows and a 2 px gap on each side leave the rest for the label. With
            // leftColWidth 180 it is 180 - 52 - 4 = 124 wide.
            int centerLabelWidth = leftColWidth - (navBtnWidth * 2) - 4;

            this.method_37063(new ModernButton(leftColX, panelY + 120, navBtnWidth, 20, class_2561.method_43470("<"), b -> {
                if (layerCount > 0) {
                    // Adding layerCount before the modulo keeps the result non-negative. Stepping
                    // back from 0 with 3 layers gives (0 - 1 + 3) % 3 = 2, the last layer.
                    activeLayerIndex = (activeLayerIndex - 1 + layerCount) % layerCount;
                    rebuildScreenWidgets();
                }
            }, ModernButton.Style.DEFAULT));

            String layerLabel = layerCount > 0 ? "Layer " + (activeLayerIndex + 1) + "/" + layerCount : "No Layers";
            // The centre button only shows text; its handler does nothing.
            this.method_37063(new ModernButton(leftColX + navBtnWidth + 2, panelY + 120, centerLabelWidth, 20, class_2561.method_43470(layerLabel), b -> {}, ModernButton.Style.MUTED));

            this.method_37063(new ModernButton(leftColX + leftColWidth - navBtnWidth, panelY + 120, navBtnWidth, 20, class_2561.method_43470(">"), b -> {
                if (layerCount > 0) {
                    activeLayerIndex = (activeLayerIndex + 1) % layerCount;
                    rebuildScreenWidgets();
                }
            }, ModernButton.Style.DEFAULT));

            // Layer actions
            int halfWidth = (leftColWidth - 4) / 2;
            // Layers are capped at 6, and a press at the cap does nothing. A new layer defaults to
            // pattern "border" with colour "orange", turns banner patterns on and becomes the
            // selected layer.
            this.method_37063(new ModernButton(leftColX, panelY + 144, halfWidth, 20, class_2561.method_43470("+ Add Layer"), b -> {
                if (shield.layers.size() < 6) {
                    shield.enabled = true;
                    shield.layers.add(new CsatConfig.BannerLayer("border", "orange"));
                    activeLayerIndex = shield.layers.size() - 1;
                    ConfigManager.setPreviewConfig(workingCopy);
                    rebuildScreenWidgets();
                }
            }, ModernButton.Style.PRIMARY));

            this.method_37063(new ModernButton(leftColX + halfWidth + 4, panelY + 144, halfWidth, 20, class_2561.method_43470("- Remove"), b -> {
                // Removes the selected layer and pulls the index back if it now points past the
                // end. Removing index 2 of 3 layers leaves 2 layers and index 1.
                if (!shield.layers.isEmpty() && activeLayerIndex >= 0 && activeLayerIndex < shield.layers.size()) {
                    shield.layers.remove(activeLayerIndex);
                    if (activeLayerIndex >= shield.layers.size()) {
                        activeLayerIndex = Math.max(0, shield.layers.size() - 1);
                    }
                    ConfigManager.setPreviewConfig(workingCopy);
                    rebuildScreenWidgets();
                }
            }, ModernButton.Style.MUTED));

            // The pattern and colour cyclers exist only while a valid layer is selected, so with
            // no layers these two rows are absent.
            if (!shield.layers.isEmpty() && activeLayerIndex >= 0 && activeLayerIndex < shield.layers.size()) {
                CsatConfig.BannerLayer activeLayer = shield.layers.get(activeLayerIndex);
                this.method_37063(new ModernCycleButton(leftColX, panelY + 168, leftColWidth, 20,
                        class_2561.method_43470("Pattern"),
                        () -> capitalize(activeLayer.pattern),
                        () -> {
                            // activeLayer is the list element itself, so cycling edits the layer
                            // stored in workingCopy.
                            cycleLayerPattern(activeLayer, 1);
                            ConfigManager.setPreviewConfig(workingCopy);
                            rebuildScreenWidgets();
                        },
                        v -> {}
                ));

                this.method_37063(new ModernCycleButton(leftColX, panelY + 192, leftColWidth, 20,
                        class_2561.method_43470("Pattern Color"),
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
            // Empties the layer list and disables patterns, but leaves baseColor and the custom
            // image settings unchanged.
            this.method_37063(new ModernButton(panelX + 16, panelY + panelHeight - 34, btnWidth, 22, class_2561.method_43470("Clear Shield"), b -> {
                shield.enabled = false;
                shield.layers.clear();
                activeLayerIndex = 0;
                ConfigManager.setPreviewConfig(workingCopy);
                rebuildScreenWidgets();
            }, ModernButton.Style.MUTED));

            this.method_37063(new ModernButton(panelX + 106, panelY + panelHeight - 34, btnWidth, 22, class_2561.method_43470("Custom Image"), b -> {
                // Hands over this screen and the same workingCopy instance, so image edits made
                // there stay in the copy that this screen's Apply saves.
                field_22787.method_1507(new ShieldImageEditorScreen(this, workingCopy));
            }, ModernButton.Style.DEFAULT));
        }

        // Shared control buttons in header or inside viewport footer
        final int viewportX = panelX + 216;
        // Matches the preview box drawn in method_25394 (px = panelX + 216, pw = panelWidth -
        // 232).
        final int viewportWidth = panelWidth - 232;

        if (!compact) {
            // Width is at most 120 and shrinks as the viewport narrows, leaving room for Apply at
            // the right. viewportWidth 288 gives min(120, 208) = 120.
            this.method_37063(new ModernButton(viewportX, panelY + panelHeight - 34, Math.min(120, viewportWidth - 80), 22, class_2561.method_43470(previewArmorMode ? "Armor: Preview" : "Armor: Current"), b -> {
                previewArmorMode = !previewArmorMode;
                rebuildScreenWidgets();
            }, ModernButton.Style.MUTED));
        }

        this.method_37063(new ModernButton(panelX + panelWidth - 88, panelY + panelHeight - 34, 76, 22, class_2561.method_43470("Apply"), b -> {
            // The only place the working copy is written back; method_25419 then clears the
            // preview.
            ConfigManager.update(workingCopy);
            this.method_25419();
        }, ModernButton.Style.PRIMARY));
    }

    private int getPanelWidth() {
        // Clamps the panel to 16 px less than the screen width, kept between 300 and 520. A screen
        // narrower than 316 therefore gets a 300-wide panel that runs past its edges.
        return Math.min(520, Math.max(300, this.field_22789 - 16));
    }

    private int getPanelHeight() {
        // Same clamp for height, between 224 and 250. A 200-high screen still gets 224; a 300-high
        // one gets min(250, 284) = 250.
        return Math.min(250, Math.max(224, this.field_22790 - 16));
    }

    private boolean isCompactLayout() {
        // Below 448 the controls span the panel, and the live preview and its mode toggle are not
        // shown. A panel width of 448 needs a screen at least 464 wide.
        return getPanelWidth() < 448;
    }

    // --- Editing Helpers ---

    private CsatConfig.TrimData getActiveTrimData() {
        // Any index other than 0 to 2 falls to the boots entry, so an out-of-range activeSlotIndex
        // still yields a trim object.
        return switch (activeSlotIndex) {
            case 0 -> workingCopy.helmetTrim;
            case 1 -> workingCopy.chestplateTrim;
            case 2 -> workingCopy.leggingsTrim;
            default -> workingCopy.bootsTrim;
        };
    }

    private void cyclePattern(CsatConfig.TrimData trim, int dir) {
        // A value not found in PATTERNS (only the stored side is lowercased) counts as index 0, so
        // one step forward sets PATTERNS[1], not PATTERNS[0]. Adding the length before the modulo
        // lets dir = -1 wrap from 0 to the last entry.
        int idx = Arrays.asList(CsatConfig.PATTERNS).indexOf(trim.pattern.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.PATTERNS.length) % CsatConfig.PATTERNS.length;
        trim.pattern = CsatConfig.PATTERNS[idx];
    }

    private void cycleMaterial(CsatConfig.TrimData trim, int dir) {
        // Same wrap-around scheme as cyclePattern, over MATERIALS; every caller here passes dir =
        // 1.
        int idx = Arrays.asList(CsatConfig.MATERIALS).indexOf(trim.material.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.MATERIALS.length) % CsatConfig.MATERIALS.length;
        trim.material = CsatConfig.MATERIALS[idx];
    }

    private void cycleBaseDyeColor(CsatConfig.ShieldData shield, int dir) {
        // Same scheme over DYE_COLORS, for the shield base colour.
        int idx = Arrays.asList(CsatConfig.DYE_COLORS).indexOf(shield.baseColor.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.DYE_COLORS.length) % CsatConfig.DYE_COLORS.length;
        shield.baseColor = CsatConfig.DYE_COLORS[idx];
    }

    private void cycleLayerPattern(CsatConfig.BannerLayer layer, int dir) {
        // Same scheme over BANNER_PATTERNS, written back into the given layer.
        int idx = Arrays.asList(CsatConfig.BANNER_PATTERNS).indexOf(layer.pattern.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.BANNER_PATTERNS.length) % CsatConfig.BANNER_PATTERNS.length;
        layer.pattern = CsatConfig.BANNER_PATTERNS[idx];
    }

    private void cycleLayerColor(CsatConfig.BannerLayer layer, int dir) {
        // Same scheme over DYE_COLORS, for one layer's colour.
        int idx = Arrays.asList(CsatConfig.DYE_COLORS).indexOf(layer.color.toLowerCase());
        if (idx < 0) idx = 0;
        idx = (idx + dir + CsatConfig.DYE_COLORS.length) % CsatConfig.DYE_COLORS.length;
        layer.color = CsatConfig.DYE_COLORS[idx];
    }

    private String capitalize(String str) {
        // Turns stored ids into labels: underscores become spaces, the first character is
        // upper-cased and the rest lower-cased, so "light_blue" shows as "Light blue". Null or
        // empty input gives an empty label.
        if (str == null || str.isEmpty()) return "";
        String clean = str.replace("_", " ");
        return clean.substring(0, 1).toUpperCase() + clean.substring(1).toLowerCase();
    }

    // --- Rendering ---

    private void applyTrimToStack(class_1799 stack, CsatConfig.TrimData trimData) {
        // Each path that cannot build a full trim calls method_57381 on the same component key
        // that the success path sets with method_57379. The failure paths are: no trim, no world,
        // an unresolved id and a thrown error.
        if (trimData == null || !trimData.hasTrim()) {
            stack.method_57381(class_9334.field_49607);
            return;
        }
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            try {
                // Pattern and material are looked up in registries taken from field_1687, so this
                // works only while that is non-null, which the enclosing check ensures.
                class_7225.class_7874 registries = this.field_22787.field_1687.method_30349();
                class_7225.class_7226<class_8056> patternRegistry = registries.method_46762(class_7924.field_42082);
                class_7225.class_7226<class_8054> materialRegistry = registries.method_46762(class_7924.field_42083);

                // Ids are built in the "minecraft" namespace from the lowercased stored names.
                // Both must resolve, otherwise no partial trim is set.
                Optional<class_6880.class_6883<class_8056>> pattern = patternRegistry.method_46746(
                        class_5321.method_29179(class_7924.field_42082, class_2960.method_60655("minecraft", trimData.pattern.toLowerCase()))
                );
                Optional<class_6880.class_6883<class_8054>> material = materialRegistry.method_46746(
                        class_5321.method_29179(class_7924.field_42083, class_2960.method_60655("minecraft", trimData.material.toLowerCase()))
                );

                if (pattern.isPresent() && material.isPresent()) {
                    stack.method_57379(class_9334.field_49607, new class_8053(material.get(), pattern.get()));
                } else {
                    stack.method_57381(class_9334.field_49607);
                }
            } catch (Throwable ignored) {
                // Because Throwable is caught, errors as well as exceptions during lookup end the
                // same way as an unresolved id.
                stack.method_57381(class_9334.field_49607);
            }
        } else {
            stack.method_57381(class_9334.field_49607);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        ConfigManager.setPreviewConfig(workingCopy); // Ensure instant preview

        int panelWidth = getPanelWidth();
        int panelHeight = getPanelHeight();
        // Recomputes the same geometry as rebuildScreenWidgets; the two must stay in step or the
        // drawn boxes and the buttons drift apart.
        int panelX = (this.field_22789 - panelWidth) / 2;
        int panelY = (this.field_22790 - panelHeight) / 2;
        final boolean compact = isCompactLayout();

        // Studio panel outer shell and sidebars
        drawRoundedPanel(context, panelX, panelY, panelWidth, panelHeight, 3, ModernUiColors.PANEL, ModernUiColors.PANEL_BORDER);

        // Panel Typography Headers
        context.method_51433(this.field_22793, this.method_25440().getString(), panelX + 16, panelY + 16, ModernUiColors.TEXT, false);
        context.method_51433(this.field_22793, activeTab == 0 ? "ARMOR FINISH  •  COSMETIC WORKBENCH" : "SHIELD COMPOSITION  •  COSMETIC WORKBENCH", panelX + 16, panelY + 29, ModernUiColors.TEXT_FAINT, false);
        // A 1 px divider, 14 px in from each side at panelY + 42, just above the first control row
        // at panelY + 48.
        context.method_25294(panelX + 14, panelY + 42, panelX + panelWidth - 14, panelY + 43, ModernUiColors.PANEL_DIVIDER);

        // Live preview player model
        int px = panelX + 216;
        int py = panelY + 48;
        // The preview box sits right of the 180-wide left column. With panelWidth 520 it spans
        // panelX + 216 to panelX + 504, 288 px wide and 154 high.
        int pw = panelWidth - 232;
        int ph = 154;

        if (!compact) {
            drawRoundedPanel(context, px, py, pw, ph, 3, 0xDD090D0D, ModernUiColors.PANEL_BORDER);
            context.method_51433(this.field_22793, "LIVE PREVIEW", px + 10, py + 9, ModernUiColors.TEXT_FAINT, false);
        }

        // Render interactive player paperdoll
        if (!compact && this.field_22787 != null && this.field_22787.field_1724 != null) {
            // Center paperdoll inside preview panel
            int dollLeft = px + 10;
            // The doll area is the box inset by 10 px, with 20 px at the top to leave room for the
            // LIVE PREVIEW caption.
            int dollTop = py + 20;
            int dollRight = px + pw - 10;
            int dollBottom = py + ph - 10;

            // Store original items to restore later (including offhand for shields!)
            class_1799 origHead = this.field_22787.field_1724.method_6118(class_1304.field_6169);
            class_1799 origChest = this.field_22787.field_1724.method_6118(class_1304.field_6174);
            class_1799 origLegs = this.field_22787.field_1724.method_6118(class_1304.field_6172);
            class_1799 origFeet = this.field_22787.field_1724.method_6118(class_1304.field_6166);
            class_1799 origOffhand = this.field_22787.field_1724.method_6118(class_1304.field_6171);

            // The flags record which slots were replaced, so only those are restored after
            // drawing.
            boolean tempArmorEquipped = false;
            // Preview mode fills each empty slot with a fixed item per slot so its trim shows, and
            // otherwise uses method_7972 of the worn stack. Trims are applied to these new stacks,
            // while origHead and its siblings are what get restored.
            if (this.activeTab == 0 && this.previewArmorMode) {
                // Apply preview trims to player preview temporarily!
                class_1799 headStack = origHead.method_7960() ? new class_1799(class_1802.field_22027) : origHead.method_7972();
                class_1799 chestStack = origChest.method_7960() ? new class_1799(class_1802.field_22028) : origChest.method_7972();
                class_1799 legsStack = origLegs.method_7960() ? new class_1799(class_1802.field_22029) : origLegs.method_7972();
                class_1799 feetStack = origFeet.method_7960() ? new class_1799(class_1802.field_22030) : origFeet.method_7972();

                applyTrimToStack(headStack, workingCopy.helmetTrim);
                applyTrimToStack(chestStack, workingCopy.chestplateTrim);
                applyTrimToStack(legsStack, workingCopy.leggingsTrim);
                applyTrimToStack(feetStack, workingCopy.bootsTrim);

                this.field_22787.field_1724.method_5673(class_1304.field_6169, headStack);
                this.field_22787.field_1724.method_5673(class_1304.field_6174, chestStack);
                this.field_22787.field_1724.method_5673(class_1304.field_6172, legsStack);
                this.field_22787.field_1724.method_5673(class_1304.field_6166, feetStack);
                tempArmorEquipped = true;
            } else if (this.activeTab == 0 && !this.previewArmorMode) {
                // Try to render real player armor with overridden trims
                class_1799 headStack = origHead.method_7972();
                class_1799 chestStack = origChest.method_7972();
                class_1799 legsStack = origLegs.method_7972();
                class_1799 feetStack = origFeet.method_7972();

                // Empty slots stay empty here, so only pieces actually worn show the configured
                // trims. A worn piece whose slot has no configured trim gets method_57381 from
                // applyTrimToStack.
                if (!headStack.method_7960()) applyTrimToStack(headStack, workingCopy.helmetTrim);
                if (!chestStack.method_7960()) applyTrimToStack(chestStack, workingCopy.chestplateTrim);
                if (!legsStack.method_7960()) applyTrimToStack(legsStack, workingCopy.leggingsTrim);
                if (!feetStack.method_7960()) applyTrimToStack(feetStack, workingCopy.bootsTrim);

                this.field_22787.field_1724.method_5673(class_1304.field_6169, headStack);
                this.field_22787.field_1724.method_5673(class_1304.field_6174, chestStack);
                this.field_22787.field_1724.method_5673(class_1304.field_6172, legsStack);
                this.field_22787.field_1724.method_5673(class_1304.field_6166, feetStack);
                tempArmorEquipped = true;
            }

            // Equip preview shield into player's offhand to make shield visible in the model!
            boolean tempShieldEquipped = false;
            // The shield is shown whenever the shield tab is open, and also on the armor tab if
            // banner patterns or a custom image are configured.
            if (this.activeTab == 1 || workingCopy.shieldData.hasBanner() || workingCopy.shieldImage.hasImage()) {
                class_1799 shieldStack = new class_1799(class_1802.field_8255);
                try {
                    if (this.field_22787.field_1687 != null) {
                        class_7225.class_7874 registries = this.field_22787.field_1687.method_30349();
                        class_7225.class_7226<class_2582> bannerRegistry = registries.method_46762(class_7924.field_41252);
                        // Unknown colour names fall back to the second argument of method_7793
                        // instead of failing.
                        class_1767 baseDye = class_1767.method_7793(workingCopy.shieldData.baseColor.toLowerCase(), class_1767.field_7952);
                        shieldStack.method_57379(class_9334.field_49620, baseDye);
                        List<class_9307.class_9308> layers = new ArrayList<>();
                        // The registry's "base" pattern, in the base dye, goes first; the
                        // configured layers follow in list order.
                        bannerRegistry.method_46746(class_5321.method_29179(class_7924.field_41252, class_2960.method_60655("minecraft", "base"))).ifPresent(baseEntry -> {
                            layers.add(new class_9307.class_9308(baseEntry, baseDye));
                        });
                        if (workingCopy.shieldData.layers != null) {
                            for (CsatConfig.BannerLayer layer : workingCopy.shieldData.layers) {
                                String pat = layer.pattern.toLowerCase();
                                class_1767 patDye = class_1767.method_7793(layer.color.toLowerCase(), class_1767.field_7946);
                                // Layers with pattern "none" are skipped, as are ids the registry
                                // does not know (the isPresent check), without stopping the loop.
                                if ("none".equalsIgnoreCase(pat)) continue;
                                Optional<class_6880.class_6883<class_2582>> patRef =
                                        bannerRegistry.method_46746(class_5321.method_29179(class_7924.field_41252, class_2960.method_60655("minecraft", pat)));
                                if (patRef.isPresent()) {
                                    layers.add(new class_9307.class_9308(patRef.get(), patDye));
                                }
                            }
                        }
                        shieldStack.method_57379(class_9334.field_49619, new class_9307(layers));
                    }
                } catch (Exception ignored) {
                }
                // Equipped even if the block above threw or field_1687 was null. In that case it
                // carries only the components set before that point.
                this.field_22787.field_1724.method_5673(class_1304.field_6171, shieldStack);
                tempShieldEquipped = true;
            }

            // Draw rotating player entity in viewport
            class_490.method_2486(context, dollLeft, dollTop, dollRight, dollBottom, 55, 0.0625F, mouseX, mouseY, this.field_22787.field_1724);

            // Restore equipped items back to actual real-world unmodified stacks
            if (tempArmorEquipped) {
                // Restoring must follow the draw call, because the temporary stacks are meant for
                // that one draw only. The next frame reads origHead and the others again from the
                // slots.
                this.field_22787.field_1724.method_5673(class_1304.field_6169, origHead);
                this.field_22787.field_1724.method_5673(class_1304.field_6174, origChest);
                this.field_22787.field_1724.method_5673(class_1304.field_6172, origLegs);
                this.field_22787.field_1724.method_5673(class_1304.field_6166, origFeet);
            }
            if (tempShieldEquipped) {
                this.field_22787.field_1724.method_5673(class_1304.field_6171, origOffhand);
            }
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        ConfigManager.clearPreviewConfig(); // Remove live preview
        super.method_25419();
    }

    /**
     * Draws a filled box with a 1 px outline. r only chooses between two shapes: square corners
     * when r <= 0, otherwise corners cut by 2 px whatever r is.
     */
    public static void drawRoundedPanel(class_332 context, int x, int y, int w, int h, int r, int color, int borderColor) {
        if (r <= 0) {
            context.method_25294(x, y, x + w, y + h, color);
            context.method_25294(x, y, x + w, y + 1, borderColor);
            context.method_25294(x, y + h - 1, x + w, y + h, borderColor);
            context.method_25294(x, y, x + 1, y + h, borderColor);
            context.method_25294(x + w - 1, y, x + w, y + h, borderColor);
            return;
        }
        // Three overlapping fills form the body: full height inset 2 px left and right, inset 1 px
        // on all sides, and full width inset 2 px top and bottom. For a 10 by 10 box at 0,0 this
        // leaves (0,0), (1,0) and (0,1), and their mirrors in each corner, unfilled.
        context.method_25294(x + 2, y, x + w - 2, y + h, color);
        context.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, color);
        context.method_25294(x, y + 2, x + w, y + h - 2, color);
        // The outline follows the same cut. Straight edges stop 2 px short of each corner, and a
        // single pixel one step in from each corner joins them diagonally.
        context.method_25294(x + 2, y, x + w - 2, y + 1, borderColor);
        context.method_25294(x + 2, y + h - 1, x + w - 2, y + h, borderColor);
        context.method_25294(x, y + 2, x + 1, y + h - 2, borderColor);
        context.method_25294(x + w - 1, y + 2, x + w, y + h - 2, borderColor);
        context.method_25294(x + 1, y + 1, x + 2, y + 2, borderColor);
        context.method_25294(x + w - 2, y + 1, x + w - 1, y + 2, borderColor);
        context.method_25294(x + 1, y + h - 2, x + 2, y + h - 1, borderColor);
        context.method_25294(x + w - 2, y + h - 2, x + w - 1, y + h - 1, borderColor);
    }

    public static void drawRoundedRect(class_332 context, int x, int y, int w, int h, int r, int color) {
        // Uses the fill colour for the outline too, giving a solid cut-corner shape.
        drawRoundedPanel(context, x, y, w, h, r, color, color);
    }
}
