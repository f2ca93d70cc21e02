// Stand-in for Minecraft's MatrixStack (class_4587): hands out its current pose entry.
package net.minecraft;

public class class_4587 {
	private final class_4665 entry = new class_4665();

	public class_4665 peek() {
		return entry;
	}

	public static final class class_4665 {
	}
}
