// Stand-in for Minecraft's ArmedEntityRenderState (class_10426): render state with hand items.
package net.minecraft;

public class class_10426 extends class_10042 {
}
