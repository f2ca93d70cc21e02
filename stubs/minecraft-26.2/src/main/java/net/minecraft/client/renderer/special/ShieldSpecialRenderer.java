// Stand-in for Minecraft's ShieldSpecialRenderer: a mixin target, never called here.
package net.minecraft.client.renderer.special;

public class ShieldSpecialRenderer {
}
