// Stand-in for Minecraft's ResourceKey: the id of an entry within the registry that holds it.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(Identifier registry, Identifier value) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier value) {
        return new ResourceKey<>(registry.value(), value);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier value) {
        return new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "root"), value);
    }
}
