// Stand-in for Minecraft's HolderLookup: the lookup of all registries and of one registry's entries by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    /**
     * A mutable class filled through add, where Minecraft's Provider is an interface with no way
     * to add registries.
     */
    final class Provider {
        private final Map<ResourceKey<?>, RegistryLookup<?>> lookups = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
            RegistryLookup<T> lookup = (RegistryLookup<T>) lookups.get(registry);
            if (lookup == null) {
                throw new IllegalStateException("Missing registry: " + registry.value());
            }
            return lookup;
        }

        public <T> void add(ResourceKey<Registry<T>> registry, RegistryLookup<T> lookup) {
            lookups.put(registry, lookup);
        }
    }

    final class RegistryLookup<T> {
        private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new HashMap<>();

        public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
            return Optional.ofNullable(entries.get(key));
        }

        public void add(Holder.Reference<T> entry) {
            entries.put(entry.key(), entry);
        }
    }
}
