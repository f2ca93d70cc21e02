/*
 * Lets the player import a shield image and place it on an 88 by 176 pixel shield face by
 * dragging, scrolling or using sliders, all of which edit the shared working copy's shieldImage in
 * place. After each change, refreshPreview rebuilds the manager's source texture and shield
 * texture and publishes a detached copy of the working copy as ConfigManager's preview config. The
 * drag fields carry state from mouseClicked through mouseDragged to mouseReleased. Leaving the
 * screen, through Done or onClose, writes the image into the live config, saves it to disk and
 * returns to the parent screen.
 */
package com.github.dorraria.csat.gui;

import com.github.dorraria.csat.client.CustomShieldImageManager;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;
import com.github.dorraria.csat.gui.widget.ModernButton;
import com.github.dorraria.csat.gui.widget.ModernSlider;
import com.github.dorraria.csat.gui.widget.ModernUiColors;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Focused placement screen for importing and positioning a custom shield image.
 */
public class ShieldImageEditorScreen extends Screen {
    private final Screen parent;
    /**
     * Held by reference and changed directly, so the parent screen sees every edit without any
     * copy-back step.
     */
    private final CsatConfig workingCopy;

    private String status = "Import an image, then left-click drag to move and scroll to zoom";
    /**
     * The press position and starting offsets are recorded once per drag, so every drag event
     * computes an absolute offset from that start instead of adding up per-event deltas.
     */
    private boolean draggingImage = false;
    private double dragStartMouseX;
    private double dragStartMouseY;
    private double dragStartOffsetX;
    private double dragStartOffsetY;

    public ShieldImageEditorScreen(Screen parent, CsatConfig workingCopy) {
        super(Component.literal("Place Custom Shield Image"));
        this.parent = parent;
        this.workingCopy = workingCopy;
    }

    @Override
    protected void init() {
        // Reloads the saved file only when the manager holds no image and a non-blank file name is
        // stored; otherwise the image already in memory is reused.
        if (!CustomShieldImageManager.hasLoadedImage()
                && workingCopy.shieldImage.fileName != null
                && !workingCopy.shieldImage.fileName.isBlank()) {
            CustomShieldImageManager.loadTexture(workingCopy.shieldImage.fileName);
        }

        // Textures and the preview are prepared before rebuildWidgets, so the sliders are built
        // from the current scale and brightness.
        CustomShieldImageManager.prepareSourceTexture(workingCopy.shieldImage.brightness);
        refreshPreview();
        rebuildWidgets();
    }

    @Override
    protected void rebuildWidgets() {
        // Clearing first stops repeated rebuilds from stacking duplicate widgets; rebuilding is
        // also how the sliders pick up values changed by drag, scroll or import.
        this.clearWidgets();

        int controlsX = 22;
        int controlsY = this.height - 98;
        // Buttons sit 230 px right of the 220 px sliders, which leaves a 10 px gap.
        int actionX = controlsX + 230;
        addRenderableWidget(new ModernButton(actionX, controlsY, 130, 22, Component.literal("Import Picture"), button -> chooseImage(), ModernButton.Style.PRIMARY));
        addRenderableWidget(new ModernButton(actionX, controlsY + 28, 130, 22, Component.literal("Clear Image"), button -> clearImage(), ModernButton.Style.MUTED));
        addRenderableWidget(new ModernButton(actionX, controlsY + 56, 130, 22, Component.literal("Done"), button -> onDone(), ModernButton.Style.DEFAULT));

        CsatConfig.ShieldImageData image = workingCopy.shieldImage;
        // Range 0.1 to 8.0 matches the clamps used on import and on scroll; the callback writes
        // straight into the image data.
        addRenderableWidget(new ModernSlider(controlsX, controlsY, 220, 20, Component.literal("Zoom"), 0.1, 8.0,
                image.scale, "x", value -> {
                    image.scale = value;
                    refreshPreview();
                }));

        addRenderableWidget(new ModernSlider(controlsX, controlsY + 34, 220, 20, Component.literal("Brightness"), 0.0, 2.0,
                image.brightness, "x", value -> {
                    image.brightness = value;
                    refreshPreview();
                }));
    }

    private void chooseImage() {
        if (CustomShieldImageManager.chooseAndStoreImage()) {
            CsatConfig.ShieldImageData image = workingCopy.shieldImage;
            image.fileName = CustomShieldImageManager.getLastImportedFileName();
            image.enabled = true;

            // Start fitted to the 88x176 shield face, then let the user refine.
            double sourceAspect = CustomShieldImageManager.getImageAspectRatio();
            // The shield's width over height is 88/176 = 0.5. For a 400x200 image the aspect is
            // 2.0 > 0.5, so scale = 88/(176*2) = 0.25, giving a 44 px high, 88 px wide image that
            // exactly spans the shield. Images with aspect 0.5 or less keep scale 1.0 and fill the
            // shield's height.
            double shieldAspect = (double) shieldWidth() / shieldHeight();
            if (sourceAspect > shieldAspect) {
                image.scale = shieldWidth() / (shieldHeight() * sourceAspect);
            } else {
                image.scale = 1.0;
            }
            // Very wide images fall below the floor: aspect 10 gives 0.05, which is clamped to
            // 0.1, so such an image ends up wider than the shield.
            image.scale = Mth.clamp(image.scale, 0.1, 8.0);
            image.offsetX = 0.0;
            image.offsetY = 0.0;

            // The texture is rebuilt at the current brightness before the preview, and widgets are
            // rebuilt so the zoom slider shows the fitted scale.
            CustomShieldImageManager.prepareSourceTexture(image.brightness);
            status = "Loaded " + CustomShieldImageManager.getImageWidth() + " x " + CustomShieldImageManager.getImageHeight();
            refreshPreview();
            rebuildWidgets();
        } else {
            status = CustomShieldImageManager.getLastError();
        }
    }

    private void clearImage() {
        CsatConfig.ShieldImageData image = workingCopy.shieldImage;
        // With enabled false, rendering shows the placeholder text, and mouse drag and zoom are
        // ignored until a new import.
        image.enabled = false;
        image.fileName = "";
        resetPlacement();
        status = "Image cleared";
    }

    private void resetPlacement() {
        CsatConfig.ShieldImageData image = workingCopy.shieldImage;
        // Brightness is reset here too, not only position and zoom.
        image.scale = 1.0;
        image.brightness = 1.0;
        image.offsetX = 0.0;
        image.offsetY = 0.0;
        refreshPreview();
        rebuildWidgets();
    }

    private void refreshPreview() {
        CustomShieldImageManager.prepareSourceTexture(workingCopy.shieldImage.brightness);
        CustomShieldImageManager.refreshTexture(workingCopy.shieldImage);

        // Publishing a copy keeps later edits to workingCopy out of the preview until the next
        // refresh. Renderers reading the preview see the image disabled, while workingCopy keeps
        // its own enabled flag.
        CsatConfig editorPreview = workingCopy.copy();
        editorPreview.shieldImage.enabled = false;
        ConfigManager.setPreviewConfig(editorPreview);
    }

    private int shieldHeight() {
        // Shield face is 176 px high and 88 px wide, a 2:1 ratio.
        return 11 * 16;
    }

    private int shieldWidth() {
        return 11 * 8;
    }

    private int shieldX() {
        // Integer halving can leave the shield one pixel off true center on odd screen widths.
        return this.width / 2 - shieldWidth() / 2;
    }

    private int shieldY() {
        return this.height / 2 - shieldHeight() / 2;
    }

    private boolean overShield(double mouseX, double mouseY) {
        // Bounds are half-open: the right and bottom edge pixels are outside.
        return mouseX >= shieldX() && mouseX < shieldX() + shieldWidth()
                && mouseY >= shieldY() && mouseY < shieldY() + shieldHeight();
    }

    // Screen-space helpers for the standalone image transform.
    private double sourceCenterScreenX() {
        // Offsets are normalized to half the shield's width (and height for Y).
        return shieldX() + shieldWidth() / 2.0 + workingCopy.shieldImage.offsetX * (shieldWidth() / 2.0);
    }

    /**
     * Offset 1.0 moves the image center down by half the shield height (88 px); -1.0 puts it on
     * the top edge.
     */
    private double sourceCenterScreenY() {
        return shieldY() + shieldHeight() / 2.0 + workingCopy.shieldImage.offsetY * (shieldHeight() / 2.0);
    }

    private int sourceWidth() {
        double sourceAspect = CustomShieldImageManager.getImageAspectRatio();
        // Width follows height times aspect and is capped at three screen widths independently, so
        // past that cap the drawn image no longer keeps its aspect.
        return Math.max(1, Math.min((int) Math.round(sourceHeight() * sourceAspect), width * 3));
    }

    private int sourceHeight() {
        // Shield height times the zoom, capped at three screen heights.
        return Math.max(1, Math.min((int) Math.round(shieldHeight() * workingCopy.shieldImage.scale), height * 3));
    }

    /**
     * Bounds are inclusive and measured from the image's center, so they follow both offset and
     * zoom.
     */
    private boolean overSourceImage(double mouseX, double mouseY) {
        double cx = sourceCenterScreenX();
        double cy = sourceCenterScreenY();
        int sw = sourceWidth();
        int sh = sourceHeight();
        return Math.abs(mouseX - cx) <= sw / 2.0 && Math.abs(mouseY - cy) <= sh / 2.0;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean reusedMouse) {
        // Widgets get the click first, so pressing a slider or button never starts an image drag.
        if (super.mouseClicked(event, reusedMouse)) return true;
        if (workingCopy.shieldImage.enabled && CustomShieldImageManager.hasLoadedImage()) {
            // Accepting hits on either rectangle lets a small zoomed-out image be grabbed anywhere
            // on the shield, and lets an oversized image be grabbed where it overhangs.
            boolean isOver = overSourceImage(event.x(), event.y()) || overShield(event.x(), event.y());
            if (isOver && event.button() == 0) {
                draggingImage = true;
                dragStartMouseX = event.x();
                dragStartMouseY = event.y();
                dragStartOffsetX = workingCopy.shieldImage.offsetX;
                dragStartOffsetY = workingCopy.shieldImage.offsetY;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (draggingImage && event.button() == 0) {
            // Pixels become normalized offsets: 44 px horizontally or 88 px vertically equals an
            // offset change of 1.0.
            double deltaX = (event.x() - dragStartMouseX) * (2.0 / shieldWidth());
            double deltaY = (event.y() - dragStartMouseY) * (2.0 / shieldHeight());
            workingCopy.shieldImage.offsetX = dragStartOffsetX + deltaX;
            workingCopy.shieldImage.offsetY = dragStartOffsetY + deltaY;
            // Locale.ROOT keeps a dot as the decimal separator, and %+ always shows the sign, for
            // example "+0.50, -1.25".
            status = String.format(Locale.ROOT, "Position: %+.2f, %+.2f", workingCopy.shieldImage.offsetX, workingCopy.shieldImage.offsetY);
            refreshPreview();
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Widgets are rebuilt only once when a drag ends, not on each drag event.
        if (draggingImage) {
            refreshPreview();
            rebuildWidgets();
        }
        // Any button release ends a drag, even one other than the left button that started it.
        draggingImage = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (workingCopy.shieldImage.enabled && CustomShieldImageManager.hasLoadedImage()
                && verticalAmount != 0
                && (overSourceImage(mouseX, mouseY) || overShield(mouseX, mouseY))) {
            CsatConfig.ShieldImageData image = workingCopy.shieldImage;
            // Each scroll notch changes zoom by 0.1, for example 1.0 to 1.1, clamped to the
            // slider's range; rebuilding afterwards moves the zoom slider to match.
            image.scale = Mth.clamp(image.scale + verticalAmount * 0.1, 0.1, 8.0);
            status = String.format(Locale.ROOT, "Zoom: %.2fx", image.scale);
            refreshPreview();
            rebuildWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Runs once per frame before any drawing.
        CustomShieldImageManager.tickAnimation(workingCopy.shieldImage);

        graphics.fill(0, 0, this.width, this.height, 0x9A070A10);
        graphics.text(this.font, this.getTitle(), 22, 18, ModernUiColors.TEXT);
        graphics.text(this.font, status, 22, 34, ModernUiColors.TEXT_FAINT);

        int shieldX = shieldX();
        int shieldY = shieldY();
        int shieldW = shieldWidth();
        int shieldH = shieldHeight();

        // Shield editing surface
        graphics.fill(shieldX, shieldY, shieldX + shieldW, shieldY + shieldH, 0xD0121620);

        // Imported source image on a dedicated texture
        if (workingCopy.shieldImage.enabled && CustomShieldImageManager.hasLoadedImage()) {
            double cx = sourceCenterScreenX();
            double cy = sourceCenterScreenY();
            int sw = sourceWidth();
            int sh = sourceHeight();
            int sx = (int) Math.round(cx - sw / 2.0);
            int sy = (int) Math.round(cy - sh / 2.0);
            // The whole texture (UV 0 to 1) is stretched over the sized rectangle, which may
            // extend well past the shield.
            graphics.blit(CustomShieldImageManager.SOURCE_TEXTURE_ID, sx, sy, sx + sw, sy + sh, 0f, 1f, 0f, 1f);
        } else {
            graphics.centeredText(this.font, "Import Image", shieldX + shieldW / 2, shieldY + shieldH / 2 - 4, ModernUiColors.TEXT_DIM);
        }

        // Four dimming strips drawn after the image shade whatever part of it falls outside the
        // shield face.
        graphics.fill(0, 0, this.width, shieldY, 0x55000000);
        graphics.fill(0, shieldY + shieldH, this.width, this.height, 0x55000000);
        graphics.fill(0, shieldY, shieldX, shieldY + shieldH, 0x55000000);
        graphics.fill(shieldX + shieldW, shieldY, this.width, shieldY + shieldH, 0x55000000);

        // A 2 px frame drawn just outside the face, highlighted while dragging or hovering.
        int frameColor = draggingImage || overShield(mouseX, mouseY) ? ModernUiColors.ACCENT_HOVER : ModernUiColors.PANEL_BORDER;
        graphics.fill(shieldX - 2, shieldY - 2, shieldX + shieldW + 2, shieldY, frameColor);
        graphics.fill(shieldX - 2, shieldY + shieldH, shieldX + shieldW + 2, shieldY + shieldH + 2, frameColor);
        graphics.fill(shieldX - 2, shieldY, shieldX, shieldY + shieldH, frameColor);
        graphics.fill(shieldX + shieldW, shieldY, shieldX + shieldW + 2, shieldY + shieldH, frameColor);

        int controlsX = 22;
        // Labels sit 24 px above the controls row at height-98; the hint line lands at height-24,
        // below the sliders.
        int controlsY = this.height - 122;
        graphics.text(this.font, "IMAGE CONTROLS", controlsX, controlsY, ModernUiColors.TEXT);
        graphics.text(this.font, "Left-Drag: Move • Scroll: Zoom", controlsX, controlsY + 98, ModernUiColors.TEXT_FAINT);

        // Widgets are drawn last so they sit above the overlays and the frame.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void onDone() {
        CsatConfig.ShieldImageData image = workingCopy.shieldImage;
        // Fills in the most recently imported file name when an image is loaded but the name is
        // blank.
        if (CustomShieldImageManager.hasLoadedImage() && (image.fileName == null || image.fileName.isBlank())) {
            image.fileName = CustomShieldImageManager.getLastImportedFileName();
        }
        CustomShieldImageManager.refreshTexture(image);
        // The preview becomes the working copy itself, with its real enabled flag;
        // updateShieldImage then stores a copy in the live config and writes it to disk.
        ConfigManager.setPreviewConfig(workingCopy);
        ConfigManager.updateShieldImage(image);
        this.minecraft.setScreenAndShow(parent);
    }

    @Override
    public void onClose() {
        // Closing, for example with Escape, saves exactly as Done does; this screen has no discard
        // path.
        onDone();
    }
}
