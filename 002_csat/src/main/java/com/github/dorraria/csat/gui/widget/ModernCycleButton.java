/*
 * Draws a labelled setting row whose current value sits in a rounded box with a small arrow, and
 * advances that value when clicked. It keeps no copy of the value: the supplier is read on every
 * frame and again after each click, so the display always matches the owner's state. A click runs
 * the cycle action first and only then reports the new value to the optional change listener.
 */
package com.github.dorraria.csat.gui.widget;

import com.github.dorraria.csat.gui.CsatConfigScreen;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ModernCycleButton extends AbstractWidget {

    /**
     * Read once per frame for drawing and once per click to report the advanced value.
     */
    private final Supplier<String> valueSupplier;
    private final Runnable onCycle;
    private final Consumer<String> onChange;

    public ModernCycleButton(int x, int y, int width, int height, Component label, Supplier<String> valueSupplier, Runnable onCycle, Consumer<String> onChange) {
        super(x, y, width, height, label);
        this.valueSupplier = valueSupplier;
        this.onCycle = onCycle;
        this.onChange = onChange;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        String value = valueSupplier.get();

        int labelColor = isHovered() ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_DIM;
        graphics.text(font, this.getMessage(), this.getX(), this.getY() + (this.getHeight() - 8) / 2, labelColor);

        int labelWidth = font.width(this.getMessage());
        // The box starts at least 75 pixels in, or 8 past the label if the label is wider; a
        // 90-wide label in a 200-wide row gives a box at x + 98 that is 102 wide.
        int boxX = this.getX() + Math.max(75, labelWidth + 8);
        int boxWidth = this.getWidth() - (boxX - this.getX());
        // The box never shrinks below 50, so with a long label it can extend past the widget's
        // right edge.
        if (boxWidth < 50) {
            boxWidth = 50;
        }

        int background = isHovered() ? ModernUiColors.getButtonHover() : ModernUiColors.getButtonIdle();
        int border = isHovered() ? ModernUiColors.getAccentHover() : ModernUiColors.getPanelBorder();
        CsatConfigScreen.drawRoundedPanel(graphics, boxX, this.getY(), boxWidth, this.getHeight(), 5, background, border);

        int textColor = isHovered() ? ModernUiColors.TEXT : ModernUiColors.TEXT_DIM;
        // Trims the value to the box width less 14, leaving the 6-pixel left padding and room for
        // the arrow.
        String textToDraw = font.plainSubstrByWidth(value, boxWidth - 14);
        graphics.text(font, textToDraw, boxX + 6, this.getY() + (this.getHeight() - 8) / 2, textColor);

        // Three single-pixel fills form a downward chevron three pixels wide, centred vertically
        // and ending 5 pixels inside the box's right edge.
        int arrowX = boxX + boxWidth - 8;
        int arrowY = this.getY() + this.getHeight() / 2;
        int arrowColor = isHovered() ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_FAINT;
        graphics.fill(arrowX, arrowY - 2, arrowX + 1, arrowY - 1, arrowColor);
        graphics.fill(arrowX + 1, arrowY - 1, arrowX + 2, arrowY, arrowColor);
        graphics.fill(arrowX + 2, arrowY - 2, arrowX + 3, arrowY - 1, arrowColor);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubled) {
        // The cycle must run before the supplier is read, otherwise the listener would receive the
        // old value.
        onCycle.run();
        if (onChange != null) {
            onChange.accept(valueSupplier.get());
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
        this.defaultButtonNarrationText(narration);
    }
}
