// Stand-in for Minecraft's ClientWorld (class_638): its entities by network id, and registries holding the vanilla trim patterns, trim materials and banner patterns.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class class_638 {
	private static final String TRIM_PATTERNS = "sentry dune coast wild ward eye vex tide snout rib spire wayfinder shaper silence raiser host flow bolt";
	private static final String TRIM_MATERIALS = "amethyst copper diamond emerald gold iron lapis netherite quartz redstone resin";
	private static final String BANNER_PATTERNS = "base stripe_bottom stripe_top stripe_left stripe_right stripe_center stripe_middle stripe_downright stripe_downleft"
		+ " small_stripes cross straight_cross diagonal_left diagonal_right diagonal_up_left diagonal_up_right half_vertical half_vertical_right"
		+ " half_horizontal half_horizontal_bottom triangle_bottom triangle_top triangles_bottom triangles_top square_bottom_left square_bottom_right"
		+ " square_top_left square_top_right border curly_border circle rhombus gradient gradient_up bricks flower globe creeper skull mojang piglin flow guster";
	private final class_7225.class_7874 registries = new class_7225.class_7874();
	private final Map<Integer, class_1297> entities = new HashMap<>();

	public class_638() {
		// Only these three registries are filled, from fixed vanilla name lists, with each value
		// built from its id alone. The game's client world receives its registries from the
		// server.
		registries.add(class_7924.field_42082, vanilla(class_7924.field_42082, TRIM_PATTERNS, class_8056::new));
		registries.add(class_7924.field_42083, vanilla(class_7924.field_42083, TRIM_MATERIALS, class_8054::new));
		registries.add(class_7924.field_41252, vanilla(class_7924.field_41252, BANNER_PATTERNS, class_2582::new));
	}

	private static <T> class_7225.class_7226<T> vanilla(class_5321<class_2378<T>> registry, String names, Function<class_2960, T> create) {
		class_7225.class_7226<T> lookup = new class_7225.class_7226<>();
		for (String name : names.split(" ")) {
			class_2960 id = class_2960.method_60655("minecraft", name);
			lookup.add(new class_6880.class_6883<>(class_5321.method_29179(registry, id), create.apply(id)));
		}
		return lookup;
	}

	public class_7225.class_7874 method_30349() {
		return registries;
	}

	public class_1297 method_8469(int id) {
		return entities.get(id);
	}

	public void addEntity(class_1297 entity) {
		entities.put(entity.getId(), entity);
	}
}
