// Stand-in for Minecraft's Items: the items csat names; any other id gives a plain item.
package net.minecraft.world.item;

import java.util.Map;

public final class Items {
    public static final Item NETHERITE_HELMET = new Item("netherite_helmet");
    public static final Item NETHERITE_CHESTPLATE = new Item("netherite_chestplate");
    public static final Item NETHERITE_LEGGINGS = new Item("netherite_leggings");
    public static final Item NETHERITE_BOOTS = new Item("netherite_boots");
    public static final Item SHIELD = new ShieldItem("shield");
    private static final Map<String, Item> BY_ID = Map.of("netherite_helmet", NETHERITE_HELMET, "netherite_chestplate", NETHERITE_CHESTPLATE,
            "netherite_leggings", NETHERITE_LEGGINGS, "netherite_boots", NETHERITE_BOOTS, "shield", SHIELD);

    /**
     * Unknown ids get a fresh Item on each call, where Minecraft's item registry gives air.
     */
    public static Item byId(String id) {
        return BY_ID.getOrDefault(id, new Item(id));
    }
}
