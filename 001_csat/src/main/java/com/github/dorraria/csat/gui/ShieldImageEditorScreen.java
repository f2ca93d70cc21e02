/*
 * Full-screen editor that places an imported image over a fixed 88 by 176 shield area. It edits
 * the ShieldImageData inside the CsatConfig it is handed, not a copy. Dragging, scrolling and the
 * two sliders change offset, scale and brightness, and every change goes through refreshPreview.
 * That method pushes the values to CustomShieldImageManager and publishes a copy as
 * ConfigManager's preview config. The Done button and method_25419 both run onDone, which saves
 * only the image data through ConfigManager.updateShieldImage and returns to the parent screen.
 */
package com.github.dorraria.csat.gui;

import com.github.dorraria.csat.client.CustomShieldImageManager;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;
import com.github.dorraria.csat.gui.widget.ModernButton;
import com.github.dorraria.csat.gui.widget.ModernSlider;
import com.github.dorraria.csat.gui.widget.ModernUiColors;

import java.util.Locale;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public class ShieldImageEditorScreen extends class_437 {
	private final class_437 parent;
	private final CsatConfig workingCopy;

	/**
	 * Drawn under the title. chooseImage, clearImage, dragging and zooming overwrite it.
	 */
	private String status = "Import an image, then left-click drag to move and scroll to zoom";

	/**
	 * A drag records the press point and the offsets at that moment. Each move event recomputes
	 * the offset from these start values rather than adding up per-event deltas.
	 */
	private boolean draggingImage = false;
	private double dragStartMouseX;
	private double dragStartMouseY;
	private double dragStartOffsetX;
	private double dragStartOffsetY;

	public ShieldImageEditorScreen(class_437 parent, CsatConfig workingCopy) {
		super(class_2561.method_43470("Place Custom Shield Image"));
		this.parent = parent;
		this.workingCopy = workingCopy;
	}

	@Override
	protected void method_25426() {
		// The saved file is loaded only when nothing is loaded yet and the working copy names a
		// file, so an image already held by CustomShieldImageManager is reused.
		if (!CustomShieldImageManager.hasLoadedImage() && this.workingCopy.shieldImage.fileName != null && !this.workingCopy.shieldImage.fileName.isBlank()) {
			CustomShieldImageManager.loadTexture(this.workingCopy.shieldImage.fileName);
		}

		CustomShieldImageManager.prepareSourceTexture(this.workingCopy.shieldImage.brightness);
		refreshPreview();
		this.method_41843();
	}

	/**
	 * Runs again after any change made outside the sliders, because method_37067 drops the
	 * existing widgets and the sliders are rebuilt from the current image.scale and
	 * image.brightness. The buttons sit 230 px right of the sliders, and both columns start 98 px
	 * above field_22790.
	 */
	protected void method_41843() {
		this.method_37067();

		int controlsX = 22;
		int controlsY = this.field_22790 - 98;
		int actionX = controlsX + 230;

		this.method_37063(new ModernButton(actionX, controlsY, 130, 22, class_2561.method_43470("Import Picture"), button -> chooseImage(), ModernButton.Style.PRIMARY));
		this.method_37063(new ModernButton(actionX, controlsY + 28, 130, 22, class_2561.method_43470("Clear Image"), button -> clearImage(), ModernButton.Style.MUTED));
		this.method_37063(new ModernButton(actionX, controlsY + 56, 130, 22, class_2561.method_43470("Done"), button -> onDone(), ModernButton.Style.DEFAULT));

		CsatConfig.ShieldImageData image = this.workingCopy.shieldImage;
		// The 0.1 and 8.0 passed here match the bounds that chooseImage and scrolling clamp scale
		// to.
		this.method_37063(new ModernSlider(controlsX, controlsY, 220, 20, class_2561.method_43470("Zoom"), 0.1, 8.0, image.scale, "x", value -> {
			image.scale = value;
			refreshPreview();
		}));
		this.method_37063(new ModernSlider(controlsX, controlsY + 34, 220, 20, class_2561.method_43470("Brightness"), 0.0, 2.0, image.brightness, "x", value -> {
			image.brightness = value;
			refreshPreview();
		}));
	}

	private void chooseImage() {
		if (!CustomShieldImageManager.chooseAndStoreImage()) {
			status = CustomShieldImageManager.getLastError();
			return;
		}

		CsatConfig.ShieldImageData image = this.workingCopy.shieldImage;
		image.fileName = CustomShieldImageManager.getLastImportedFileName();
		image.enabled = true;

		// Fit wide images to the shield width, otherwise fill the shield height
		double sourceAspect = CustomShieldImageManager.getImageAspectRatio();
		// Example: the 88 by 176 shield gives shieldAspect 0.5. A 2:1 image gets scale 88 / (176 *
		// 2) = 0.25, which makes sourceHeight 44 and sourceWidth 88, exactly the shield width. A
		// 1:2 or narrower image keeps scale 1.0 and fills the 176 px height.
		double shieldAspect = (double) shieldWidth() / shieldHeight();
		if (sourceAspect > shieldAspect) {
			image.scale = shieldWidth() / (shieldHeight() * sourceAspect);
		} else {
			image.scale = 1.0;
		}
		image.scale = class_3532.method_15350(image.scale, 0.1, 8.0);
		image.offsetX = 0.0;
		image.offsetY = 0.0;

		CustomShieldImageManager.prepareSourceTexture(image.brightness);
		status = "Loaded " + CustomShieldImageManager.getImageWidth() + " x " + CustomShieldImageManager.getImageHeight();
		refreshPreview();
		// Rebuilding makes the Zoom slider start from the computed scale instead of the old one.
		this.method_41843();
	}

	private void clearImage() {
		CsatConfig.ShieldImageData image = this.workingCopy.shieldImage;
		image.enabled = false;
		image.fileName = "";
		// resetPlacement also returns brightness to 1.0, refreshes the preview and rebuilds the
		// widgets.
		resetPlacement();
		status = "Image cleared";
	}

	private void resetPlacement() {
		CsatConfig.ShieldImageData image = this.workingCopy.shieldImage;
		image.scale = 1.0;
		image.brightness = 1.0;
		image.offsetX = 0.0;
		image.offsetY = 0.0;
		refreshPreview();
		this.method_41843();
	}

	/**
	 * prepareSourceTexture always runs before refreshTexture. The published preview is a copy with
	 * shieldImage.enabled forced to false, so getConfigForRendering reports the image as disabled
	 * while editing, and the working copy keeps its own enabled value.
	 */
	private void refreshPreview() {
		CustomShieldImageManager.prepareSourceTexture(this.workingCopy.shieldImage.brightness);
		CustomShieldImageManager.refreshTexture(this.workingCopy.shieldImage);
		CsatConfig editorPreview = this.workingCopy.copy();
		editorPreview.shieldImage.enabled = false;
		ConfigManager.setPreviewConfig(editorPreview);
	}

	private int shieldHeight() {
		return 176;
	}

	private int shieldWidth() {
		return 88;
	}

	private int shieldX() {
		// Example: with field_22789 of 400, shieldX is 200 - 44 = 156. shieldY centres the 176 px
		// height on field_22790 the same way.
		return this.field_22789 / 2 - shieldWidth() / 2;
	}

	private int shieldY() {
		return this.field_22790 / 2 - shieldHeight() / 2;
	}

	private boolean overShield(double mouseX, double mouseY) {
		// Half-open bounds: a point on the right or bottom edge is outside.
		return mouseX >= shieldX() && mouseX < shieldX() + shieldWidth()
			&& mouseY >= shieldY() && mouseY < shieldY() + shieldHeight();
	}

	// Offsets are relative to the shield's half size
	private double sourceCenterScreenX() {
		// Example: offsetX 1.0 puts the image centre 44 px right of the shield centre, on its
		// right edge, and offsetY 1.0 moves it 88 px down.
		return shieldX() + shieldWidth() / 2.0 + this.workingCopy.shieldImage.offsetX * (shieldWidth() / 2.0);
	}

	private double sourceCenterScreenY() {
		return shieldY() + shieldHeight() / 2.0 + this.workingCopy.shieldImage.offsetY * (shieldHeight() / 2.0);
	}

	private int sourceWidth() {
		double sourceAspect = CustomShieldImageManager.getImageAspectRatio();
		// Width is the already clamped height times the aspect ratio, so zoom keeps proportions.
		// Both sizes are at least 1 and at most three times field_22789 or field_22790. For
		// example, scale 8.0 asks for a height of 1408 unless field_22790 * 3 is smaller.
		return Math.max(1, Math.min((int) Math.round(sourceHeight() * sourceAspect), this.field_22789 * 3));
	}

	private int sourceHeight() {
		return Math.max(1, Math.min((int) Math.round(shieldHeight() * this.workingCopy.shieldImage.scale), this.field_22790 * 3));
	}

	private boolean overSourceImage(double mouseX, double mouseY) {
		double cx = sourceCenterScreenX();
		double cy = sourceCenterScreenY();
		int sw = sourceWidth();
		int sh = sourceHeight();
		// Inclusive bounds around the image centre, unlike overShield.
		return Math.abs(mouseX - cx) <= sw / 2.0 && Math.abs(mouseY - cy) <= sh / 2.0;
	}

	@Override
	public boolean method_25402(class_11909 event, boolean doubled) {
		// super.method_25402 sees the event first, so a press handled by a button or slider never
		// starts a drag.
		if (super.method_25402(event, doubled)) {
			return true;
		}

		// A drag needs an enabled, loaded image, method_74245() equal to 0, and the pointer over
		// either the image bounds or the shield. This lets an image zoomed smaller than the shield
		// still be grabbed anywhere on the shield.
		if (this.workingCopy.shieldImage.enabled && CustomShieldImageManager.hasLoadedImage()
			&& (overSourceImage(event.comp_4798(), event.comp_4799()) || overShield(event.comp_4798(), event.comp_4799()))
			&& event.method_74245() == 0) {
			draggingImage = true;
			dragStartMouseX = event.comp_4798();
			dragStartMouseY = event.comp_4799();
			dragStartOffsetX = this.workingCopy.shieldImage.offsetX;
			dragStartOffsetY = this.workingCopy.shieldImage.offsetY;
			return true;
		}

		return false;
	}

	@Override
	public boolean method_25403(class_11909 event, double deltaX, double deltaY) {
		if (draggingImage && event.method_74245() == 0) {
			// Pixels turn into offset units by 2 / shield size: dragging 44 px right adds 1.0 to
			// offsetX, and 88 px down adds 1.0 to offsetY. No clamp is applied to the offsets.
			double deltaOffsetX = (event.comp_4798() - dragStartMouseX) * (2.0 / shieldWidth());
			double deltaOffsetY = (event.comp_4799() - dragStartMouseY) * (2.0 / shieldHeight());
			this.workingCopy.shieldImage.offsetX = dragStartOffsetX + deltaOffsetX;
			this.workingCopy.shieldImage.offsetY = dragStartOffsetY + deltaOffsetY;
			status = String.format(Locale.ROOT, "Position: %+.2f, %+.2f", this.workingCopy.shieldImage.offsetX, this.workingCopy.shieldImage.offsetY);
			refreshPreview();
			return true;
		}

		return super.method_25403(event, deltaX, deltaY);
	}

	@Override
	public boolean method_25406(class_11909 event) {
		// Only a drag started here triggers the final refresh and widget rebuild. draggingImage is
		// then cleared on every release.
		if (draggingImage) {
			refreshPreview();
			this.method_41843();
		}
		draggingImage = false;
		return super.method_25406(event);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		if (this.workingCopy.shieldImage.enabled && CustomShieldImageManager.hasLoadedImage() && verticalAmount != 0.0
			&& (overSourceImage(mouseX, mouseY) || overShield(mouseX, mouseY))) {
			CsatConfig.ShieldImageData image = this.workingCopy.shieldImage;
			// Example: scale 1.0 with verticalAmount 1.0 becomes 1.1. Negative amounts shrink it,
			// stopping at the 0.1 floor.
			image.scale = class_3532.method_15350(image.scale + verticalAmount * 0.1, 0.1, 8.0);
			status = String.format(Locale.ROOT, "Zoom: %.2fx", image.scale);
			refreshPreview();
			this.method_41843();
			return true;
		}
		return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		// Called once per frame, before any drawing.
		CustomShieldImageManager.tickAnimation(this.workingCopy.shieldImage);

		graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x9A070A10);
		graphics.method_51439(this.field_22793, this.method_25440(), 22, 18, ModernUiColors.TEXT, false);
		graphics.method_51433(this.field_22793, status, 22, 34, ModernUiColors.TEXT_FAINT, false);

		int shieldX = shieldX();
		int shieldY = shieldY();
		int shieldW = shieldWidth();
		int shieldH = shieldHeight();

		graphics.method_25294(shieldX, shieldY, shieldX + shieldW, shieldY + shieldH, 0xD0121620);

		if (this.workingCopy.shieldImage.enabled && CustomShieldImageManager.hasLoadedImage()) {
			double cx = sourceCenterScreenX();
			double cy = sourceCenterScreenY();
			int sw = sourceWidth();
			int sh = sourceHeight();
			// Drawn centred on the offset point with the full 0 to 1 texture range, so the image
			// can spill past the shield before the dimming pass.
			int sx = (int) Math.round(cx - sw / 2.0);
			int sy = (int) Math.round(cy - sh / 2.0);
			graphics.method_70845(
				CustomShieldImageManager.SOURCE_TEXTURE_ID,
				sx,
				sy,
				sx + sw,
				sy + sh,
				0.0F,
				1.0F,
				0.0F,
				1.0F
			);
		} else {
			graphics.method_25300(this.field_22793, "Import Image", shieldX + shieldW / 2, shieldY + shieldH / 2 - 4, ModernUiColors.TEXT_DIM);
		}

		// Dim everything outside the shield area
		graphics.method_25294(0, 0, this.field_22789, shieldY, 0x55000000);
		// Top and bottom strips span the full width, while the side strips cover only the shield's
		// rows, so no area is darkened twice. Because this runs after the image is drawn, the
		// parts of the image outside the shield are dimmed too.
		graphics.method_25294(0, shieldY + shieldH, this.field_22789, this.field_22790, 0x55000000);
		graphics.method_25294(0, shieldY, shieldX, shieldY + shieldH, 0x55000000);
		graphics.method_25294(shieldX + shieldW, shieldY, this.field_22789, shieldY + shieldH, 0x55000000);

		// A 2 px frame, highlighted while dragging or hovering. The top and bottom strips include
		// the corners, and the side strips span only the shield height.
		int border = draggingImage || overShield(mouseX, mouseY) ? ModernUiColors.ACCENT_HOVER : ModernUiColors.PANEL_BORDER;
		graphics.method_25294(shieldX - 2, shieldY - 2, shieldX + shieldW + 2, shieldY, border);
		graphics.method_25294(shieldX - 2, shieldY + shieldH, shieldX + shieldW + 2, shieldY + shieldH + 2, border);
		graphics.method_25294(shieldX - 2, shieldY, shieldX, shieldY + shieldH, border);
		graphics.method_25294(shieldX + shieldW, shieldY, shieldX + shieldW + 2, shieldY + shieldH, border);

		int controlsX = 22;
		// The heading sits 24 px above the widget rows that method_41843 places at field_22790 -
		// 98.
		int controlsY = this.field_22790 - 122;
		graphics.method_51433(this.field_22793, "IMAGE CONTROLS", controlsX, controlsY, ModernUiColors.TEXT, false);
		graphics.method_51433(this.field_22793, "Left-Drag: Move • Scroll: Zoom", controlsX, controlsY + 98, ModernUiColors.TEXT_FAINT, false);

		// Runs after all custom drawing.
		super.method_25394(graphics, mouseX, mouseY, partialTick);
	}

	private void onDone() {
		CsatConfig.ShieldImageData image = this.workingCopy.shieldImage;
		// A loaded image with a blank fileName takes getLastImportedFileName before being saved.
		if (CustomShieldImageManager.hasLoadedImage() && (image.fileName == null || image.fileName.isBlank())) {
			image.fileName = CustomShieldImageManager.getLastImportedFileName();
		}

		CustomShieldImageManager.refreshTexture(image);
		// The working copy itself, with its image enabled state intact, becomes the preview and
		// stays set after switching screens; within ConfigManager, only update and
		// clearPreviewConfig reset it. updateShieldImage then saves a copy of the image data
		// alone.
		ConfigManager.setPreviewConfig(this.workingCopy);
		ConfigManager.updateShieldImage(image);
		this.field_22787.method_1507(this.parent);
	}

	@Override
	public void method_25419() {
		this.onDone();
	}
}
