// Stand-in for Minecraft's BannerPatternsComponent (class_9307): banner layers, each a pattern and a colour.
package net.minecraft;

import java.util.List;

public record class_9307(List<class_9308> layers) {
	public static final class_9307 field_49404 = new class_9307(List.of());

	public record class_9308(class_6880<class_2582> pattern, class_1767 color) {
	}
}
