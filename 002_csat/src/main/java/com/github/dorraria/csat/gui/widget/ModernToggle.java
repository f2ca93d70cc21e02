/*
 * Draws an on/off switch with its label at the left and a pill-shaped track at the right, and
 * flips its boolean on each click. When on, the track gains a glow and accent color and the knob
 * moves to the right end. A click inverts the value and then passes the new state to the optional
 * listener, while setValue changes it silently.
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

public class ModernToggle extends AbstractWidget {

    private boolean value;
    private final Consumer<Boolean> onChange;

    public ModernToggle(int x, int y, int width, int height, Component label, boolean initial, Consumer<Boolean> onChange) {
        super(x, y, width, height, label);
        this.value = initial;
        this.onChange = onChange;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        int labelColor = isHovered() ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_DIM;
        // The label is placed a fixed 4 pixels down rather than centred like the track.
        graphics.text(font, getMessage(), this.getX(), this.getY() + 4, labelColor);

        int trackWidth = 32;
        int trackHeight = 14;
        // Right-aligns the 32 by 14 track with a 2-pixel margin.
        int toggleX = this.getX() + this.getWidth() - trackWidth - 2;
        int toggleY = this.getY() + (this.getHeight() - trackHeight) / 2;

        // The glow is 2 pixels larger on every side and is drawn before the track so it shows only
        // around it.
        if (value) {
            CsatConfigScreen.drawRoundedRect(graphics, toggleX - 2, toggleY - 2, trackWidth + 4, trackHeight + 4, 9, ModernUiColors.getAccentGlow());
        }

        int trackColor = value ? ModernUiColors.getToggleOn() : ModernUiColors.TOGGLE_OFF;
        int border = isHovered() ? ModernUiColors.getAccentHover() : ModernUiColors.getPanelBorder();
        CsatConfigScreen.drawRoundedPanel(graphics, toggleX, toggleY, trackWidth, trackHeight, 7, trackColor, border);

        int knobSize = 10;
        // The 10-pixel knob sits 2 pixels in from either end: at track x + 2 when off and track x
        // + 20 when on.
        int knobX = value ? toggleX + trackWidth - knobSize - 2 : toggleX + 2;
        // Centres the knob vertically, 2 pixels below the track top.
        int knobY = toggleY + (trackHeight - knobSize) / 2;
        int knobColor = value ? ModernUiColors.SLIDER_KNOB : ModernUiColors.TOGGLE_KNOB_OFF;
        CsatConfigScreen.drawRoundedRect(graphics, knobX, knobY, knobSize, knobSize, 5, knobColor);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubled) {
        // Flips before notifying so the listener gets the new state.
        value = !value;
        if (onChange != null) {
            onChange.accept(value);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
        this.defaultButtonNarrationText(narration);
    }
}
