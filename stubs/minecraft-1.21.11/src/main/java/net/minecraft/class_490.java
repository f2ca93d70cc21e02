// Stand-in for Minecraft's InventoryScreen (class_490): its entity preview is drawn as a box listing what the entity wears, with each item's trim and banner components.
package net.minecraft;

public final class class_490 {
	public static void method_2486(class_332 context, int x1, int y1, int x2, int y2, int size, float scale, float mouseX, float mouseY, class_1309 entity) {
		// In place of the entity, only a grey frame and lines of white text are drawn. The size,
		// scale and mouse position are ignored.
		context.method_25294(x1, y1, x2, y1 + 1, 0xFF808080);
		context.method_25294(x1, y2 - 1, x2, y2, 0xFF808080);
		context.method_25294(x1, y1, x1 + 1, y2, 0xFF808080);
		context.method_25294(x2 - 1, y1, x2, y2, 0xFF808080);
		class_327 font = class_310.method_1551().field_1772;
		int y = y1 + 4;
		for (class_1304 slot : class_1304.values()) {
			class_1799 stack = entity.method_6118(slot);
			if (stack.method_7960()) continue;
			StringBuilder lines = new StringBuilder(slot.slotName + ": " + stack.method_7909());
			class_9323 components = stack.method_57353();
			class_8053 trim = components.method_58694(class_9334.field_49607);
			if (trim != null) lines.append("\n  trim ").append(trim.pattern()).append(' ').append(trim.material());
			class_1767 baseColor = components.method_58694(class_9334.field_49620);
			if (baseColor != null) lines.append("\n  base ").append(baseColor);
			class_9307 banner = components.method_58694(class_9334.field_49619);
			for (class_9307.class_9308 layer : banner == null ? java.util.List.<class_9307.class_9308>of() : banner.layers()) {
				lines.append("\n  layer ").append(layer.pattern()).append(' ').append(layer.color());
			}
			for (String line : lines.toString().split("\n")) {
				context.method_51433(font, line, x1 + 4, y, 0xFFFFFFFF, false);
				y += 10;
			}
		}
	}
}
