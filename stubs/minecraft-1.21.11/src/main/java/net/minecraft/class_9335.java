// Stand-in for Minecraft's MergedComponentMap (class_9335): an item stack's own components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class class_9335 implements class_9323 {
	private final Map<class_9331<?>, Object> values = new HashMap<>();

	@Override
	@SuppressWarnings("unchecked")
	public <T> T method_58694(class_9331<? extends T> type) {
		// No item defaults are held: only components set on the stack itself are returned.
		return (T) values.get(type);
	}

	@Override
	public Set<class_9331<?>> method_57831() {
		return Set.copyOf(values.keySet());
	}

	@SuppressWarnings("unchecked")
	<T> T set(class_9331<T> type, T value) {
		return (T) (value == null ? values.remove(type) : values.put(type, value));
	}

	class_9335 copy() {
		class_9335 copy = new class_9335();
		copy.values.putAll(values);
		return copy;
	}
}
