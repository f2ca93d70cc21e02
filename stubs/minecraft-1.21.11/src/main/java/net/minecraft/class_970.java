// Stand-in for Minecraft's ArmorFeatureRenderer (class_970): a mixin target, never called here.
package net.minecraft;

public class class_970 {
}
