/*
 * A clickable widget on class_339 that paints a rounded panel with centered text in one of four
 * color styles and passes itself to a callback when clicked. All constructors funnel into the one
 * taking a Style. On each frame, method_48579 picks idle, hover and text colors for that style,
 * chooses between them with method_49606(), and draws through the shared CsatConfigScreen helpers.
 * Colors come from ModernUiColors getters and constants, looked up again on every render.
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

public class ModernButton extends class_339 {
    private final Consumer<ModernButton> onPress;
    /**
     * Fixed at construction; it decides the palette and the corner radius of every render.
     */
    private final Style style;

    public enum Style {
        DEFAULT,
        MUTED,
        PRIMARY,
        TAB
    }

    /**
     * With no style or color given, the button uses Style.DEFAULT.
     */
    public ModernButton(int x, int y, int width, int height, class_2561 message, Consumer<ModernButton> onPress) {
        this(x, y, width, height, message, onPress, Style.DEFAULT);
    }

    // Only the muted button color selects a distinct style; any other color uses the default style.
    public ModernButton(int x, int y, int width, int height, class_2561 message, Consumer<ModernButton> onPress, int accentColor) {
        // Passing ModernUiColors.BUTTON_PRIMARY here still yields DEFAULT, since only equality
        // with BUTTON_MUTED is tested.
        this(x, y, width, height, message, onPress, accentColor == ModernUiColors.BUTTON_MUTED ? Style.MUTED : Style.DEFAULT);
    }

    public ModernButton(int x, int y, int width, int height, class_2561 message, Consumer<ModernButton> onPress, Style style) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.style = style;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        int idle;
        int hover;
        int textColor;

        // DEFAULT has no case of its own and lands in the default branch.
        switch (style) {
            case MUTED -> {
                idle = ModernUiColors.BUTTON_MUTED;
                hover = ModernUiColors.getButtonHover();
                // MUTED is the only style whose text color also follows method_49606(); the other
                // styles keep one text color.
                textColor = method_49606() ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_DIM;
            }
            case PRIMARY -> {
                idle = ModernUiColors.getButtonPrimary();
                hover = ModernUiColors.getButtonPrimaryHover();
                textColor = ModernUiColors.TEXT;
            }
            case TAB -> {
                // TAB reads the ACCENT constants directly rather than through getters, and its
                // text color is a literal not held in ModernUiColors.
                idle = ModernUiColors.ACCENT;
                hover = ModernUiColors.ACCENT_HOVER;
                textColor = 0xFF081315;
            }
            default -> {
                idle = ModernUiColors.getButtonIdle();
                hover = ModernUiColors.getButtonHover();
                textColor = ModernUiColors.TEXT;
            }
        }

        int background = method_49606() ? hover : idle;
        int border = method_49606() ? ModernUiColors.getAccentHover() : ModernUiColors.getPanelBorder();
        // TAB buttons use a radius of 4 and all others 5; the glow below uses one more than this.
        int cornerRadius = style == Style.TAB ? 4 : 5;

        // The glow is drawn first and one unit larger on every side, so the panel painted next
        // covers its middle and only a one-unit rim shows.
        if (method_49606()) {
            CsatConfigScreen.drawRoundedRect(graphics, method_46426() - 1, method_46427() - 1,
                    method_25368() + 2, method_25364() + 2, cornerRadius + 1, ModernUiColors.getAccentGlow());
        }
        CsatConfigScreen.drawRoundedPanel(graphics, method_46426(), method_46427(), method_25368(), method_25364(),
                cornerRadius, background, border);

        class_327 font = class_310.method_1551().field_1772;
        // Centers the label: with method_25368() of 100 and a text width of 40, textX is
        // method_46426() + 30, and integer division drops any odd half.
        int textX = method_46426() + (method_25368() - font.method_27525(method_25369())) / 2;
        int textY = method_46427() + (method_25364() - 8) / 2;
        graphics.method_51439(font, method_25369(), textX, textY, textColor, false);
    }

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        // A null callback makes the click do nothing.
        if (onPress != null) {
            onPress.accept(this);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        // Delegates to method_37021 and adds nothing of its own.
        this.method_37021(builder);
    }
}
