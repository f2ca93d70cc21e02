/*
 * A label with a value box to its right that shows a supplied string and advances to the next
 * value when clicked. The widget holds no value itself: it reads valueSupplier on every render and
 * after each click, so the owner's state is the only source. A click runs onCycle first and then
 * reports the new value to onChange, so onCycle must update whatever the supplier reads.
 */
package com.github.dorraria.csat.gui.widget;

import com.github.dorraria.csat.gui.CsatConfigScreen;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class ModernCycleButton extends class_339 {
    private final Supplier<String> valueSupplier;
    private final Runnable onCycle;
    private final Consumer<String> onChange;

    public ModernCycleButton(int x, int y, int width, int height, class_2561 message, Supplier<String> valueSupplier, Runnable onCycle, Consumer<String> onChange) {
        super(x, y, width, height, message);
        this.valueSupplier = valueSupplier;
        this.onCycle = onCycle;
        this.onChange = onChange;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        String value = valueSupplier.get();

        int labelColor = method_49606() ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_DIM;
        graphics.method_51439(font, method_25369(), method_46426(), method_46427() + (method_25364() - 8) / 2, labelColor, false);

        int labelWidth = font.method_27525(method_25369());
        // The box begins max(75, label width + 8) past method_46426(): a 40-wide label gives 75, a
        // 90-wide one gives 98.
        int boxX = method_46426() + Math.max(75, labelWidth + 8);
        int boxWidth = method_25368() - (boxX - method_46426());
        // The floor of 50 keeps a usable box beside a long label, even if the box then reaches
        // past the width from method_25368().
        if (boxWidth < 50) boxWidth = 50;

        int background = method_49606() ? ModernUiColors.getButtonHover() : ModernUiColors.getButtonIdle();
        int border = method_49606() ? ModernUiColors.getAccentHover() : ModernUiColors.getPanelBorder();

        CsatConfigScreen.drawRoundedPanel(graphics, boxX, method_46427(), boxWidth, method_25364(), 5, background, border);

        int textColor = method_49606() ? ModernUiColors.TEXT : ModernUiColors.TEXT_DIM;

        // Trimming to boxWidth - 14 with 6 units of left padding makes the text end exactly where
        // the arrow begins, 8 before the box's end.
        String textToDraw = font.method_27523(value, boxWidth - 14);
        graphics.method_51433(font, textToDraw, boxX + 6, method_46427() + (method_25364() - 8) / 2, textColor, false);

        int arrowX = boxX + boxWidth - 8;
        int arrowY = method_46427() + method_25364() / 2;
        int arrowColor = method_49606() ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_FAINT;
        // Three one-unit squares form a small V: the outer two sit one row above the middle one.
        graphics.method_25294(arrowX, arrowY - 2, arrowX + 1, arrowY - 1, arrowColor);
        graphics.method_25294(arrowX + 1, arrowY - 1, arrowX + 2, arrowY, arrowColor);
        graphics.method_25294(arrowX + 2, arrowY - 2, arrowX + 3, arrowY - 1, arrowColor);
    }

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        // onCycle is required; only onChange may be null.
        onCycle.run();
        if (onChange != null) {
            // The supplier is read again after cycling, so onChange receives the new value and not
            // the one shown before the click.
            onChange.accept(valueSupplier.get());
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
