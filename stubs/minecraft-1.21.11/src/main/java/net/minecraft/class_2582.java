// Stand-in for Minecraft's BannerPattern (class_2582).
package net.minecraft;

public record class_2582(class_2960 assetId) {
}
