// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659): keeps each custom-geometry submission with the vertices its callback gave, as x y z u v.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11659 {
	public final List<Submission> submitted = new ArrayList<>();

	public void method_73483(class_4587 matrices, class_1921 layer, class_11660 geometry) {
		List<float[]> vertices = new ArrayList<>();
		// Only position and texture coordinates are kept. Color, overlay, light and normal calls
		// are ignored, and the callback runs at once.
		geometry.render(matrices.peek(), new class_4588() {
			public class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
				vertices.add(new float[] {x, y, z, 0, 0});
				return this;
			}

			public class_4588 method_22913(float u, float v) {
				vertices.get(vertices.size() - 1)[3] = u;
				vertices.get(vertices.size() - 1)[4] = v;
				return this;
			}

			public class_4588 method_1336(int red, int green, int blue, int alpha) {
				return this;
			}

			public class_4588 method_22922(int overlay) {
				return this;
			}

			public class_4588 method_60803(int light) {
				return this;
			}

			public class_4588 method_22914(float x, float y, float z) {
				return this;
			}
		});
		submitted.add(new Submission(layer, vertices));
	}

	public interface class_11660 {
		void render(class_4587.class_4665 pose, class_4588 vertices);
	}

	public record Submission(class_1921 layer, List<float[]> vertices) {
	}
}
