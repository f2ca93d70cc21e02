// Stand-in for Minecraft's ClickableWidget (class_339): a box with a message that takes left clicks, drags and releases; hovered when the last render's mouse was over it.
package net.minecraft;

public abstract class class_339 {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final class_2561 message;
	private boolean hovered;

	public class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		hovered = isMouseOver(mouseX, mouseY);
		method_48579(context, mouseX, mouseY, delta);
	}

	protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

	protected abstract void method_47399(class_6382 builder);

	protected void method_37021(class_6382 builder) {
	}

	public void method_25348(class_11909 click, boolean doubled) {
	}

	protected void method_25349(class_11909 click, double deltaX, double deltaY) {
	}

	public void method_25357(class_11909 click) {
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		// Unlike the game's widget, there is no active or visible check and no click sound; only
		// button 0 inside the box counts.
		if (click.method_74245() != 0 || !isMouseOver(click.comp_4798(), click.comp_4799())) return false;
		method_25348(click, doubled);
		return true;
	}

	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		if (click.method_74245() != 0) return false;
		method_25349(click, deltaX, deltaY);
		return true;
	}

	public boolean method_25406(class_11909 click) {
		if (click.method_74245() != 0) return false;
		method_25357(click);
		return true;
	}

	private boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public int method_46426() {
		return x;
	}

	public int method_46427() {
		return y;
	}

	public int method_25368() {
		return width;
	}

	public int method_25364() {
		return height;
	}

	public class_2561 method_25369() {
		return message;
	}

	public boolean method_49606() {
		return hovered;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + width + " " + height + " \"" + message.getString() + "\"";
	}
}
