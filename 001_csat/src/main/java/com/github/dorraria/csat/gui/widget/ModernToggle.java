/*
 * An on/off switch: a label on the left and a 32-by-14 rounded track at the right whose knob sits
 * at one end or the other. Each click flips the stored boolean and passes the new state to
 * onChange, while setValue changes it silently. Rendering reads value and method_49606() every
 * frame, so the glow, track color, knob side and border follow them with no other state.
 */
package com.github.dorraria.csat.gui.widget;

import com.github.dorraria.csat.gui.CsatConfigScreen;

import java.util.function.Consumer;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class ModernToggle extends class_339 {
    private boolean value;
    private final Consumer<Boolean> onChange;

    public ModernToggle(int x, int y, int width, int height, class_2561 message, boolean value, Consumer<Boolean> onChange) {
        super(x, y, width, height, message);
        this.value = value;
        this.onChange = onChange;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        // Does not call onChange; only a click does.
        this.value = value;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        int labelColor = method_49606() ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_DIM;
        graphics.method_51439(font, method_25369(), method_46426(), method_46427() + 4, labelColor, false);

        int trackWidth = 32;
        int trackHeight = 14;
        // The track sits 2 units in from the right: on a 200-wide widget it starts 166 past
        // method_46426().
        int toggleX = method_46426() + method_25368() - trackWidth - 2;
        // Centers the 14-high track within method_25364(); an odd leftover rounds down.
        int toggleY = method_46427() + (method_25364() - trackHeight) / 2;

        if (value) {
            // Only the on state gets a glow, 2 units larger on each side and drawn before the
            // track, so the track covers its middle.
            CsatConfigScreen.drawRoundedRect(graphics, toggleX - 2, toggleY - 2,
                    trackWidth + 4, trackHeight + 4, 9, ModernUiColors.getAccentGlow());
        }

        int trackColor = value ? ModernUiColors.getToggleOn() : ModernUiColors.TOGGLE_OFF;
        int border = method_49606() ? ModernUiColors.getAccentHover() : ModernUiColors.getPanelBorder();
        CsatConfigScreen.drawRoundedPanel(graphics, toggleX, toggleY, trackWidth, trackHeight, 7, trackColor, border);

        int knobSize = 10;
        // When on, the knob starts at toggleX + 20, ending 2 units before the track's end; when
        // off, it starts 2 units in from the track's start.
        int knobX = value ? toggleX + trackWidth - knobSize - 2 : toggleX + 2;
        // (14 - 10) / 2 places the knob 2 units below the track's top.
        int knobY = toggleY + (trackHeight - knobSize) / 2;
        int knobColor = value ? ModernUiColors.SLIDER_KNOB : ModernUiColors.TOGGLE_KNOB_OFF;
        CsatConfigScreen.drawRoundedRect(graphics, knobX, knobY, knobSize, knobSize, 5, knobColor);
    }

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        // The state flips before onChange runs, so the callback sees the new value.
        value = !value;
        if (onChange != null) {
            onChange.accept(value);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
