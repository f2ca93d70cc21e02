// Stand-in for Minecraft's Holder and its Reference: a registry value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override
        public String toString() {
            return key.value().path();
        }
    }
}
