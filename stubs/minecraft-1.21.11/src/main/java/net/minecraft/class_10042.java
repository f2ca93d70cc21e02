// Stand-in for Minecraft's LivingEntityRenderState (class_10042): render state of a living entity.
package net.minecraft;

public class class_10042 {
}
