// Stand-in for Minecraft's TrimPattern.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.resources.Identifier;

public record TrimPattern(Identifier assetId) {
}
