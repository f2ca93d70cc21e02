// Stand-in for Minecraft's Item: an item type known by its id.
package net.minecraft.world.item;

public class Item {
    private final String id;

    public Item(String id) {
        this.id = id;
    }

    public String getDescriptionId() {
        return "item.minecraft." + id;
    }

    @Override
    public String toString() {
        return id;
    }
}
