// Stand-in for Minecraft's ComponentMap (class_9323): read access to item components.
package net.minecraft;

import java.util.Set;

public interface class_9323 {
	<T> T method_58694(class_9331<? extends T> type);

	Set<class_9331<?>> method_57831();

	default boolean method_57832(class_9331<?> type) {
		return method_58694(type) != null;
	}
}
