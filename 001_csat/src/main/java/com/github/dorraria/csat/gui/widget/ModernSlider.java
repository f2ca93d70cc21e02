/*
 * A horizontal slider that keeps a double between min and max and draws a label, the formatted
 * value, a track with a filled part, and a knob. A press sets the value from the pointer at once
 * and starts a drag. Drag events keep updating it until release clears the drag. Every such update
 * reports to onChange. The dragging flag also enlarges the knob and highlights the label, while
 * setValue changes the value without calling onChange.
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
import net.minecraft.class_3532;
import net.minecraft.class_6382;

public class ModernSlider extends class_339 {
    private final double min;
    private final double max;
    /**
     * Read by both the render and formatValue. updateValue writes it directly, while setValue and
     * the constructor route it through method_15350 with min and max.
     */
    private double value;
    private final Consumer<Double> onChange;
    private final String suffix;
    /**
     * True from a press until release; drag events are ignored while it is false.
     */
    private boolean dragging;

    public ModernSlider(int x, int y, int width, int height, class_2561 message, double min, double max, double value, String suffix, Consumer<Double> onChange) {
        super(x, y, width, height, message);
        this.min = min;
        this.max = max;
        this.value = class_3532.method_15350(value, min, max);
        this.suffix = suffix;
        this.onChange = onChange;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        // Does not call onChange; only updateValue does.
        this.value = class_3532.method_15350(value, min, max);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        String valueText = formatValue() + suffix;

        int labelColor = method_49606() || dragging ? ModernUiColors.getAccentSoft() : ModernUiColors.TEXT_DIM;
        graphics.method_51439(font, method_25369(), method_46426(), method_46427(), labelColor, false);
        // The value text is right-aligned: its position is method_46426() plus method_25368()
        // minus the text's own width.
        graphics.method_51433(font, valueText, method_46426() + method_25368() - font.method_1727(valueText),
                method_46427(), ModernUiColors.TEXT_FAINT, false);

        int trackHeight = 4;
        int trackY = method_46427() + 14;
        CsatConfigScreen.drawRoundedRect(graphics, method_46426(), trackY, method_25368(), trackHeight, 2,
                ModernUiColors.SLIDER_TRACK);

        // For min 0, max 20 and value 5 the ratio is 0.25, so on a 120-wide slider the fill is 30
        // units.
        double ratio = (value - min) / (max - min);
        // The max with 0 keeps the fill width non-negative, and a zero width skips both fill
        // rectangles below.
        int fillWidth = Math.max(0, (int) Math.round(method_25368() * ratio));
        if (fillWidth > 0) {
            // The glow strip extends one unit above and below the fill and is drawn first, so the
            // fill covers its middle.
            CsatConfigScreen.drawRoundedRect(graphics, method_46426(), trackY - 1, fillWidth, trackHeight + 2, 3,
                    ModernUiColors.getAccentGlow());
            CsatConfigScreen.drawRoundedRect(graphics, method_46426(), trackY, fillWidth, trackHeight, 2,
                    ModernUiColors.getSliderFill());
        }

        // The knob grows from 6 to 8 while dragged or while method_49606() is true, and stays
        // centered on the fill's end: at fillWidth 30 and size 8 its left side is 26 past
        // method_46426().
        int knobSize = dragging || method_49606() ? 8 : 6;
        int knobX = method_46426() + fillWidth - knobSize / 2;
        int knobY = trackY + trackHeight / 2 - knobSize / 2;
        CsatConfigScreen.drawRoundedRect(graphics, knobX - 1, knobY - 1, knobSize + 2, knobSize + 2, (knobSize + 2) / 2,
                ModernUiColors.getAccentGlow());
        CsatConfigScreen.drawRoundedRect(graphics, knobX, knobY, knobSize, knobSize, knobSize / 2,
                ModernUiColors.SLIDER_KNOB);
    }

    // Small ranges show one decimal place, larger ones are rounded to whole numbers.
    private String formatValue() {
        // With a range of 0 to 10, a value of 3.5 shows as "3.5"; with 0 to 100 it shows as "4".
        // String.format uses the default locale, so the decimal separator can vary.
        if (Math.abs(max - min) <= 10.0) {
            return String.format("%.1f", value);
        }
        return String.valueOf(Math.round(value));
    }

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        dragging = true;
        // A press both starts the drag and moves the value to the pointer, so a plain click also
        // sets it.
        updateValue(click.comp_4798());
    }

    @Override
    protected void method_25349(class_11909 click, double deltaX, double deltaY) {
        if (dragging) {
            updateValue(click.comp_4798());
        }
    }

    @Override
    public void method_25357(class_11909 click) {
        // Release only clears the flag; the value set during the drag stays.
        dragging = false;
    }

    private void updateValue(double mouseX) {
        // The pointer offset is scaled by method_25368(): 90 units in on a 120-wide slider gives
        // 0.75, so a 0 to 20 range yields 15.
        double ratio = class_3532.method_15350((mouseX - method_46426()) / method_25368(), 0.0, 1.0);
        value = min + ratio * (max - min);
        if (onChange != null) {
            // onChange fires on every drag step, not only on release, and receives the unrounded
            // value.
            onChange.accept(value);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
