/*
 * Provides a horizontal slider over a numeric range, drawn as a label, a formatted value, a track
 * with a filled portion and a round knob. The value is clamped into min to max on construction and
 * in setValue. Mouse input sets it from the pointer position: a click starts dragging and sets the
 * value, drag events keep updating it while dragging is set, and release clears it. Only these
 * mouse paths notify the change listener; setValue does not.
 */
package com.github.dorraria.csat.gui.widget;

import com.github.dorraria.csat.gui.CsatConfigScreen;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class ModernSlider extends AbstractWidget {

    private final double min;
    private final double max;
    private double value;
    private final Consumer<Double> onChange;
    private final String suffix;
    /**
     * True from a click until release; it also enlarges the knob and highlights the label.
     */
    private boolean dragging;

    public ModernSlider(int x, int y, int width, int height, Component label, double min, double max, double initial, String suffix, Consumer<Double> onChange) {
        super(x, y, width, height, label);
        this.min = min;
        this.max = max;
        this.value = Mth.clamp(initial, min, max);
        this.suffix = suffix;
        this.onChange = onChange;
    }

    public double getValue() {
        return value;
    }

    /**
     * Does not call onChange, so the owner can sync the slider without feedback.
     */
    public void setValue(double value) {
        this.value = Mth.clamp(value, min, max);
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        String valueText = formatValue() + suffix;

        int labelColor = isHovered() || dragging ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_DIM;
        graphics.text(font, this.getMessage(), this.getX(), this.getY(), labelColor);
        graphics.text(font, valueText, this.getX() + this.getWidth() - font.width(valueText), this.getY(), ModernUiColors.TEXT_FAINT);

        int trackHeight = 4;
        // The track sits 14 pixels below the top so it clears the text row drawn at the widget's
        // y.
        int trackY = this.getY() + 14;
        CsatConfigScreen.drawRoundedRect(graphics, this.getX(), trackY, this.getWidth(), trackHeight, 2, ModernUiColors.SLIDER_TRACK);

        // Position of the value within the range: min 0, max 200 and value 50 give 0.25, and a
        // 120-wide slider then fills 30 pixels.
        double ratio = (value - min) / (max - min);
        int fillWidth = Math.max(0, (int) Math.round(this.getWidth() * ratio));
        // At the minimum the fill is skipped and only the knob shows at the left end.
        if (fillWidth > 0) {
            CsatConfigScreen.drawRoundedRect(graphics, this.getX(), trackY - 1, fillWidth, trackHeight + 2, 3, ModernUiColors.getAccentGlow());
            CsatConfigScreen.drawRoundedRect(graphics, this.getX(), trackY, fillWidth, trackHeight, 2, ModernUiColors.getSliderFill());
        }

        int knobSize = dragging || isHovered() ? 8 : 6;
        // Centres the knob on the end of the fill; at the ends half the knob hangs past the track.
        int knobX = this.getX() + fillWidth - knobSize / 2;
        // Centres the knob on the 4-high track: a 6-pixel knob starts one pixel above the track.
        int knobY = trackY + trackHeight / 2 - knobSize / 2;
        CsatConfigScreen.drawRoundedRect(graphics, knobX - 1, knobY - 1, knobSize + 2, knobSize + 2, (knobSize + 2) / 2, ModernUiColors.getAccentGlow());
        CsatConfigScreen.drawRoundedRect(graphics, knobX, knobY, knobSize, knobSize, knobSize / 2, ModernUiColors.SLIDER_KNOB);
    }

    private String formatValue() {
        // Ranges of span 10 or less show one decimal, wider ones a rounded integer: 0.456 in 0 to
        // 1 shows 0.5, 42.6 in 0 to 100 shows 43. String.format uses the default locale, so the
        // decimal mark can differ.
        if (Math.abs(max - min) <= 10) {
            return String.format("%.1f", value);
        }
        return String.valueOf(Math.round(value));
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubled) {
        dragging = true;
        updateValue(event.x());
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
        // Ignores drags that did not start with a click on this slider.
        if (dragging) {
            updateValue(event.x());
        }
    }

    @Override
    public void onRelease(MouseButtonEvent event) {
        dragging = false;
    }

    private void updateValue(double mouseX) {
        // Maps the pointer to a 0 to 1 fraction of the width and clamps it, so dragging past
        // either end pins the value at min or max; with x 10, width 100 and pointer 60 the
        // fraction is 0.5.
        double ratio = Mth.clamp((mouseX - this.getX()) / this.getWidth(), 0.0, 1.0);
        value = min + ratio * (max - min);
        // Receives the raw unrounded value on every click and drag step.
        if (onChange != null) {
            onChange.accept(value);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
        this.defaultButtonNarrationText(narration);
    }
}
