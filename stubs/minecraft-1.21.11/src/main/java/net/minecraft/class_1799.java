// Stand-in for Minecraft's ItemStack (class_1799): an item with its components.
package net.minecraft;

public final class class_1799 {
	public static final class_1799 EMPTY = new class_1799(null);
	private final class_1792 item;
	final class_9335 field_49270;

	public class_1799(class_1792 item) {
		this.item = item;
		this.field_49270 = new class_9335();
	}

	private class_1799(class_1792 item, class_9335 components) {
		this.item = item;
		this.field_49270 = components;
	}

	public class_1792 method_7909() {
		return item;
	}

	public boolean method_7960() {
		// A stack is empty only when its item is null; the real ItemStack also treats air or a
		// zero count as empty.
		return item == null;
	}

	public class_1799 method_7972() {
		return method_7960() ? EMPTY : new class_1799(item, field_49270.copy());
	}

	public <T> T method_57379(class_9331<T> type, T value) {
		return field_49270.set(type, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57381(class_9331<? extends T> type) {
		return (T) field_49270.set((class_9331<Object>) type, null);
	}

	public class_9323 method_57353() {
		return field_49270;
	}

	public class_9323 method_65359() {
		return field_49270.copy();
	}
}
