// Stand-in for Minecraft's ShieldModelRenderer (class_10509): a mixin target, never called here.
package net.minecraft;

public class class_10509 {
}
