// Stand-in for Minecraft's RegistryWrapper (class_7225): the lookup of all registries and of one registry's entries by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public interface class_7225 {
	final class class_7874 {
		private final Map<class_5321<?>, class_7226<?>> lookups = new HashMap<>();

		@SuppressWarnings("unchecked")
		public <T> class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registry) {
			class_7226<T> lookup = (class_7226<T>) lookups.get(registry);
			if (lookup == null) throw new IllegalStateException("Missing registry: " + registry.value());
			return lookup;
		}

		<T> void add(class_5321<class_2378<T>> registry, class_7226<T> lookup) {
			lookups.put(registry, lookup);
		}
	}

	final class class_7226<T> {
		private final Map<class_5321<T>, class_6880.class_6883<T>> entries = new HashMap<>();

		public Optional<class_6880.class_6883<T>> method_46746(class_5321<T> key) {
			return Optional.ofNullable(entries.get(key));
		}

		void add(class_6880.class_6883<T> entry) {
			entries.put(entry.key(), entry);
		}
	}
}
