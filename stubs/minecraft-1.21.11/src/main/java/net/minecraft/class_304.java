// Stand-in for Minecraft's KeyBinding (class_304): a registered binding counts the presses of its key until they are consumed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	public static final List<class_304> REGISTERED = new ArrayList<>();
	private final String translationKey;
	private final int code;
	private final class_11900 category;
	private int timesPressed;

	/**
	 * The input type is ignored, and unlike the game's constructor, this one does not register the
	 * binding itself.
	 */
	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.translationKey = translationKey;
		this.code = code;
		this.category = category;
	}

	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	public static void press(int code) {
		for (class_304 binding : REGISTERED) {
			if (binding.code == code) binding.timesPressed++;
		}
	}

	@Override
	public String toString() {
		return class_2561.method_43471(translationKey).getString() + " (" + class_2561.method_43471("key.category." + category.id().namespace() + "." + category.id().path()).getString() + "): key " + code;
	}

	public record class_11900(class_2960 id) {
	}
}
