// Stand-in for Minecraft's DyeColor (class_1767): the sixteen dye colours by name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1767 {
	private static final Map<String, class_1767> BY_NAME = new LinkedHashMap<>();

	static {
		for (String name : "white orange magenta light_blue yellow lime pink gray light_gray cyan purple blue brown green red black".split(" ")) {
			BY_NAME.put(name, new class_1767(name));
		}
	}

	/**
	 * Only two colours are fields here; Minecraft's DyeColor is an enum of all sixteen.
	 */
	public static final class_1767 field_7952 = BY_NAME.get("white");
	public static final class_1767 field_7946 = BY_NAME.get("orange");
	private final String name;

	private class_1767(String name) {
		this.name = name;
	}

	public static class_1767 method_7793(String name, class_1767 fallback) {
		return BY_NAME.getOrDefault(name, fallback);
	}

	@Override
	public String toString() {
		return name;
	}
}
