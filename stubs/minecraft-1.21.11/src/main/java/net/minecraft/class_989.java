// Stand-in for Minecraft's HeldItemFeatureRenderer (class_989): a mixin target, never called here.
package net.minecraft;

public class class_989 {
}
