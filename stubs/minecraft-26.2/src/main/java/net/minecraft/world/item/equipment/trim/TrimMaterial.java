// Stand-in for Minecraft's TrimMaterial.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.resources.Identifier;

public record TrimMaterial(Identifier assetId) {
}
