// Stand-in for Minecraft's DataComponentType: the key of one item component.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String id;

    DataComponentType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
