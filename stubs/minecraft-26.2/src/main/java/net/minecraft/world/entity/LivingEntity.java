// Stand-in for Minecraft's LivingEntity: an entity with equipment slots.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(int id, UUID uuid) {
        super(id, uuid);
    }

    /**
     * No main-hand slot exists in this stub, unlike Minecraft's EquipmentSlot.
     */
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }
}
