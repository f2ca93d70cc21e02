// Stand-in for Minecraft's TextureManager (class_1060): registered textures by id; registering over an id closes the texture it replaces.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
	private final Map<class_2960, class_1044> textures = new HashMap<>();

	public void method_4616(class_2960 id, class_1044 texture) {
		class_1044 replaced = textures.put(id, texture);
		if (replaced != null && replaced != texture) replaced.close();
	}

	public class_1044 method_4619(class_2960 id) {
		return textures.get(id);
	}
}
