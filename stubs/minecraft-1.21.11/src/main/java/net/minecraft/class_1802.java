// Stand-in for Minecraft's Items (class_1802): the items csat names; any other id gives a plain item.
package net.minecraft;

import java.util.Map;

public final class class_1802 {
	public static final class_1792 field_22027 = new class_1792("netherite_helmet");
	public static final class_1792 field_22028 = new class_1792("netherite_chestplate");
	public static final class_1792 field_22029 = new class_1792("netherite_leggings");
	public static final class_1792 field_22030 = new class_1792("netherite_boots");
	public static final class_1792 field_8255 = new class_1819("shield");
	private static final Map<String, class_1792> BY_ID = Map.of("netherite_helmet", field_22027, "netherite_chestplate", field_22028,
		"netherite_leggings", field_22029, "netherite_boots", field_22030, "shield", field_8255);

	/**
	 * Any unknown id gives a new plain item here, where Minecraft's item registry gives air.
	 */
	public static class_1792 byId(String id) {
		return BY_ID.getOrDefault(id, new class_1792(id));
	}
}
