// Stand-in for Minecraft's ItemStack: an item with its components.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    final PatchedDataComponentMap components;

    public ItemStack(Item item) {
        this(item, new PatchedDataComponentMap());
    }

    private ItemStack(Item item, PatchedDataComponentMap components) {
        this.item = item;
        this.components = components;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Only a null item counts as empty here. Minecraft also treats air and a count of zero or less
     * as empty.
     */
    public boolean isEmpty() {
        return item == null;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, components.copy());
    }

    public <T> T set(DataComponentType<T> type, T value) {
        return components.set(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.set((DataComponentType<Object>) type, null);
    }

    public DataComponentMap getComponents() {
        return components;
    }

    public DataComponentMap immutableComponents() {
        return components.copy();
    }
}
