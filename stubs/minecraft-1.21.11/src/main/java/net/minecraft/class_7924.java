// Stand-in for Minecraft's RegistryKeys (class_7924): the keys of the registries csat reads.
package net.minecraft;

public final class class_7924 {
	public static final class_5321<class_2378<class_2582>> field_41252 = class_5321.ofRegistry("banner_pattern");
	public static final class_5321<class_2378<class_8056>> field_42082 = class_5321.ofRegistry("trim_pattern");
	public static final class_5321<class_2378<class_8054>> field_42083 = class_5321.ofRegistry("trim_material");
}
