// Stand-in for Minecraft's Item (class_1792): an item type known by its id.
package net.minecraft;

public class class_1792 {
	private final String id;

	public class_1792(String id) {
		this.id = id;
	}

	public final String method_7876() {
		return "item.minecraft." + id;
	}

	@Override
	public String toString() {
		return id;
	}
}
