/*
 * Holds the shared palette used by the widgets as packed ARGB color ints, plus static getters that
 * return those constants. The widgets read some colors through the getters and others straight
 * from the constants. ModernButton also compares an accent color against BUTTON_MUTED to choose
 * its muted style, so that constant works as both a color and a style marker.
 */
package com.github.dorraria.csat.gui.widget;

public class ModernUiColors {

    // Panels / chrome
    public static final int PANEL = 0xF0141923;
    public static final int PANEL_BORDER = 0xFF334155;
    public static final int PANEL_DIVIDER = 0xFF242E42;

    // Interactive surfaces
    public static final int BUTTON_IDLE = 0xFF1E293B;
    public static final int BUTTON_HOVER = 0xFF334155;
    public static final int BUTTON_MUTED = 0xFF182030;
    public static final int BUTTON_PRIMARY = 0xFF4F46E5;
    public static final int BUTTON_PRIMARY_HOVER = 0xFF6366F1;

    // Accent
    public static final int ACCENT = 0xFF6366F1;
    public static final int ACCENT_SOFT = 0xFFA5B4FC;
    public static final int ACCENT_HOVER = 0xFF818CF8;
    /**
     * Its top byte is below 0xFF, so the glow is translucent and blends with what is drawn under
     * it.
     */
    public static final int ACCENT_GLOW = 0x664F46E5;

    // Text
    public static final int TEXT = 0xFFFFFFFF;
    public static final int TEXT_DIM = 0xFFCBD5E1;
    public static final int TEXT_FAINT = 0xFF94A3B8;
    /**
     * Used for the text on PRIMARY and TAB buttons.
     */
    public static final int TEXT_ON_LIGHT = 0xFFFFFFFF;

    // Form controls
    public static final int TOGGLE_OFF = 0xFF1E293B;
    public static final int TOGGLE_KNOB_OFF = 0xFF94A3B8;
    public static final int SLIDER_TRACK = 0xFF1E293B;
    public static final int SLIDER_FILL = 0xFF6366F1;
    public static final int SLIDER_KNOB = 0xFFFFFFFF;

    public static int getPanel() {
        return PANEL;
    }

    public static int getPanelBorder() {
        return PANEL_BORDER;
    }

    public static int getButtonIdle() {
        return BUTTON_IDLE;
    }

    public static int getButtonHover() {
        return BUTTON_HOVER;
    }

    public static int getButtonPrimary() {
        return BUTTON_PRIMARY;
    }

    public static int getButtonPrimaryHover() {
        return BUTTON_PRIMARY_HOVER;
    }

    public static int getAccentSoft() {
        return ACCENT_SOFT;
    }

    public static int getAccentHover() {
        return ACCENT_HOVER;
    }

    public static int getAccentGlow() {
        return ACCENT_GLOW;
    }

    /**
     * The on-state track shares ACCENT rather than having a constant of its own.
     */
    public static int getToggleOn() {
        return ACCENT;
    }

    public static int getSliderFill() {
        return SLIDER_FILL;
    }
}
