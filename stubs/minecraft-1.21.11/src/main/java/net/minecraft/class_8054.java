// Stand-in for Minecraft's ArmorTrimMaterial (class_8054).
package net.minecraft;

public record class_8054(class_2960 assetId) {
}
