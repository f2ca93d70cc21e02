// Stand-in for Minecraft's ArmorTrimPattern (class_8056).
package net.minecraft;

public record class_8056(class_2960 assetId) {
}
