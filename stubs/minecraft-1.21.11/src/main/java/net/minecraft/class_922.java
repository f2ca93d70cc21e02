// Stand-in for Minecraft's LivingEntityRenderer (class_922): a mixin target, never called here.
package net.minecraft;

public class class_922 {
}
