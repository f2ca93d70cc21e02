// Stand-in for Minecraft's Screen (class_437): title, size and widgets; a click goes to the widget under the mouse, drag and release to the widget being dragged.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	protected final class_310 field_22787 = class_310.method_1551();
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	private final class_2561 title;
	private final List<class_339> children = new ArrayList<>();
	private class_339 focused;
	private boolean dragging;
	private boolean initialized;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	public final void init(int width, int height) {
		field_22789 = width;
		field_22790 = height;
		field_22793 = field_22787.field_1772;
		if (initialized) method_41843();
		else method_25426();
		initialized = true;
	}

	protected void method_25426() {
	}

	protected void method_41843() {
		method_37067();
		method_25426();
	}

	protected void method_37067() {
		children.clear();
		focused = null;
	}

	protected <T extends class_339> T method_37063(T widget) {
		children.add(widget);
		return widget;
	}

	public List<class_339> children() {
		return List.copyOf(children);
	}

	public class_2561 method_25440() {
		return title;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 widget : children()) {
			widget.method_25394(context, mouseX, mouseY, delta);
		}
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		for (class_339 widget : children()) {
			if (widget.method_25402(click, doubled)) {
				focused = widget;
				dragging = click.method_74245() == 0;
				return true;
			}
		}
		return false;
	}

	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		return focused != null && dragging && click.method_74245() == 0 && focused.method_25403(click, deltaX, deltaY);
	}

	public boolean method_25406(class_11909 click) {
		if (!dragging || click.method_74245() != 0) return false;
		dragging = false;
		return focused != null && focused.method_25406(click);
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// This always returns false, so scrolling reaches no widget. The game's screen passes a
		// scroll to the widget under the mouse.
		return false;
	}
}
