// Stand-in for Minecraft's EquipmentSlot (class_1304).
package net.minecraft;

/**
 * No mainhand slot here, unlike Minecraft.
 */
public enum class_1304 {
	field_6169("head"),
	field_6174("chest"),
	field_6172("legs"),
	field_6166("feet"),
	field_6171("offhand");

	public final String slotName;

	class_1304(String slotName) {
		this.slotName = slotName;
	}
}
