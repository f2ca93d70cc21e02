// Stand-in for Minecraft's ArmorTrim: the trim component, a material and a pattern.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.core.Holder;

public record ArmorTrim(Holder<TrimMaterial> material, Holder<TrimPattern> pattern) {
}
