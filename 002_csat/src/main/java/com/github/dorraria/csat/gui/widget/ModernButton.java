/*
 * Defines a clickable button widget whose colors and corner radius come from one of four styles,
 * chosen directly or derived from an accent color. Each frame it picks idle or hover colors from
 * the shared palette, then draws an optional glow, a rounded panel and centred label through the
 * config screen's drawing helpers. A click hands the button itself to the stored callback, if
 * there is one. No state changes after construction, so each frame's look depends only on the
 * style and the hover state.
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

public class ModernButton extends AbstractWidget {

    /**
     * May be null, in which case a click is accepted by the widget but has no effect.
     */
    private final Consumer<ModernButton> onPress;
    private final Style style;

    public enum Style {
        DEFAULT,
        MUTED,
        PRIMARY,
        TAB
    }

    public ModernButton(int x, int y, int width, int height, Component message, Consumer<ModernButton> onPress) {
        this(x, y, width, height, message, onPress, Style.DEFAULT);
    }

    /**
     * Only an accentColor exactly equal to BUTTON_MUTED gives the MUTED style; any other value
     * gives DEFAULT, and the color itself is not kept.
     */
    public ModernButton(int x, int y, int width, int height, Component message, Consumer<ModernButton> onPress, int accentColor) {
        this(x, y, width, height, message, onPress, accentColor == ModernUiColors.BUTTON_MUTED ? Style.MUTED : Style.DEFAULT);
    }

    public ModernButton(int x, int y, int width, int height, Component message, Consumer<ModernButton> onPress, Style style) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.style = style;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int idle;
        int hover;
        int textColor;

        // The style fixes the idle and hover backgrounds and the text color; only MUTED changes
        // its text color on hover, while the other styles keep one text color.
        switch (style) {
            case MUTED -> {
                idle = ModernUiColors.BUTTON_MUTED;
                hover = ModernUiColors.getButtonHover();
                textColor = isHovered() ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_DIM;
            }
            case PRIMARY -> {
                idle = ModernUiColors.getButtonPrimary();
                hover = ModernUiColors.getButtonPrimaryHover();
                textColor = ModernUiColors.TEXT_ON_LIGHT;
            }
            case TAB -> {
                idle = ModernUiColors.getButtonPrimary();
                hover = ModernUiColors.getButtonPrimaryHover();
                textColor = ModernUiColors.TEXT_ON_LIGHT;
            }
            default -> {
                idle = ModernUiColors.getButtonIdle();
                hover = ModernUiColors.getButtonHover();
                textColor = ModernUiColors.TEXT;
            }
        }

        int background = isHovered() ? hover : idle;
        int border = isHovered() ? ModernUiColors.getAccentHover() : ModernUiColors.getPanelBorder();
        // TAB buttons get slightly tighter corners, 4 instead of 5.
        int cornerRadius = style == Style.TAB ? 4 : 5;

        // The glow is one pixel larger on every side with a radius one larger, and it is drawn
        // first, so the panel drawn over it leaves only a one-pixel ring visible.
        if (isHovered()) {
            CsatConfigScreen.drawRoundedRect(graphics, this.getX() - 1, this.getY() - 1, this.getWidth() + 2, this.getHeight() + 2, cornerRadius + 1, ModernUiColors.getAccentGlow());
        }

        CsatConfigScreen.drawRoundedPanel(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), cornerRadius, background, border);

        Font font = Minecraft.getInstance().font;
        // Centres the label horizontally: a 100-wide button with 40-wide text puts it at x + 30;
        // text wider than the button gives a negative offset and starts left of the button.
        int textX = this.getX() + (this.getWidth() - font.width(this.getMessage())) / 2;
        // Treats the text as 8 pixels tall for vertical centring, so a 20-high button draws it at
        // y + 6.
        int textY = this.getY() + (this.getHeight() - 8) / 2;
        graphics.text(font, this.getMessage(), textX, textY, textColor);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubled) {
        if (onPress != null) {
            onPress.accept(this);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narration) {
        // Uses the standard button narration built from the message.
        this.defaultButtonNarrationText(narration);
    }
}
