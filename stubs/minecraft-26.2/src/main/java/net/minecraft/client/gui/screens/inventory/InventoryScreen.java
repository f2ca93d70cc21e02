// Stand-in for Minecraft's InventoryScreen: its entity preview is drawn as a box listing what the entity wears, with each item's trim and banner components.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

public final class InventoryScreen {
    /**
     * The size, offsetY, mouseX and mouseY arguments are ignored here, unlike Minecraft, which
     * uses them to scale the model and turn it toward the cursor; these text lines are also not
     * clipped to the box.
     */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1, int size, float offsetY, float mouseX, float mouseY, LivingEntity entity) {
        graphics.fill(x0, y0, x1, y0 + 1, 0xFF808080);
        graphics.fill(x0, y1 - 1, x1, y1, 0xFF808080);
        graphics.fill(x0, y0, x0 + 1, y1, 0xFF808080);
        graphics.fill(x1 - 1, y0, x1, y1, 0xFF808080);
        int y = y0 + 4;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = entity.getItemBySlot(slot);
            if (stack.isEmpty()) {
                continue;
            }
            StringBuilder lines = new StringBuilder(slot.name().toLowerCase(Locale.ROOT) + ": " + stack.getItem());
            DataComponentMap components = stack.getComponents();
            ArmorTrim trim = components.get(DataComponents.TRIM);
            if (trim != null) {
                lines.append("\n  trim ").append(trim.pattern()).append(' ').append(trim.material());
            }
            DyeColor baseColor = components.get(DataComponents.BASE_COLOR);
            if (baseColor != null) {
                lines.append("\n  base ").append(baseColor);
            }
            BannerPatternLayers banner = components.get(DataComponents.BANNER_PATTERNS);
            for (BannerPatternLayers.Layer layer : banner == null ? List.<BannerPatternLayers.Layer>of() : banner.layers()) {
                lines.append("\n  layer ").append(layer.pattern()).append(' ').append(layer.color());
            }
            for (String line : lines.toString().split("\n")) {
                graphics.text(Minecraft.getInstance().font, line, x0 + 4, y, 0xFFFFFFFF, false);
                y += 10;
            }
        }
    }
}
