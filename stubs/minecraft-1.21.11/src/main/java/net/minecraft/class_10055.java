// Stand-in for Minecraft's PlayerEntityRenderState (class_10055): render state of a player, with the rendered entity's network id.
package net.minecraft;

public class class_10055 extends class_10034 {
	public int field_53528;
}
