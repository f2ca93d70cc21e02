/*
 * One palette of packed color ints shared by the widgets, with static getters for part of it.
 * Widgets mix the two, reading some colors through a getter and others straight from a constant.
 * Changing what a getter returns therefore alters only the places that call it.
 */
package com.github.dorraria.csat.gui.widget;

public class ModernUiColors {
    public static final int PANEL = 0xF0101518;
    public static final int PANEL_BORDER = 0xFF3B4B50;
    public static final int PANEL_DIVIDER = 0xFF263237;

    public static final int BUTTON_IDLE = 0xFF182126;
    public static final int BUTTON_HOVER = 0xFF26353A;
    public static final int BUTTON_MUTED = 0xFF121A1E;
    public static final int BUTTON_PRIMARY = 0xFFD49A35;
    public static final int BUTTON_PRIMARY_HOVER = 0xFFE7B957;

    public static final int ACCENT = 0xFF37B7C4;
    public static final int ACCENT_SOFT = 0xFF9DE7E9;
    public static final int ACCENT_HOVER = 0xFF64D5D9;
    public static final int ACCENT_GLOW = 0x5537B7C4;

    public static final int TEXT = 0xFFF2F3EA;
    public static final int TEXT_DIM = 0xFFCDD6CF;
    public static final int TEXT_FAINT = 0xFF91A29D;
    public static final int TEXT_ON_LIGHT = 0xFFFFFFFF;

    public static final int TOGGLE_OFF = 0xFF1E293B;
    public static final int TOGGLE_KNOB_OFF = 0xFF94A3B8;

    public static final int SLIDER_TRACK = 0xFF1E293B;
    public static final int SLIDER_FILL = 0xFF6366F1;
    public static final int SLIDER_KNOB = 0xFFFFFFFF;

    /**
     * Each getter returns its constant unchanged.
     */
    public static int getPanel() { return PANEL; }
    public static int getPanelBorder() { return PANEL_BORDER; }
    public static int getButtonIdle() { return BUTTON_IDLE; }
    public static int getButtonHover() { return BUTTON_HOVER; }
    public static int getButtonPrimary() { return BUTTON_PRIMARY; }
    public static int getButtonPrimaryHover() { return BUTTON_PRIMARY_HOVER; }
    public static int getAccentSoft() { return ACCENT_SOFT; }
    public static int getAccentHover() { return ACCENT_HOVER; }
    public static int getAccentGlow() { return ACCENT_GLOW; }
    /**
     * The toggle's on color has no constant of its own and returns ACCENT.
     */
    public static int getToggleOn() { return ACCENT; }
    public static int getSliderFill() { return SLIDER_FILL; }
}
