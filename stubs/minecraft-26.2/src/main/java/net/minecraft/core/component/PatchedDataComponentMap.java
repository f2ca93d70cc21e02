// Stand-in for Minecraft's PatchedDataComponentMap: an item stack's own components.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * There is no prototype here, so an item's default components never appear, only the values set on
 * the stack.
 */
public final class PatchedDataComponentMap implements DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        return Set.copyOf(values.keySet());
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? values.remove(type) : values.put(type, value));
    }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap copy = new PatchedDataComponentMap();
        copy.values.putAll(values);
        return copy;
    }
}
