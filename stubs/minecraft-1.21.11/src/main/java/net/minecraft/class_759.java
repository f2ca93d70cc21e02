// Stand-in for Minecraft's HeldItemRenderer (class_759): a mixin target, never called here.
package net.minecraft;

public class class_759 {
}
