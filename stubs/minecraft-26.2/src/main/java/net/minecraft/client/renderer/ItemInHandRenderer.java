// Stand-in for Minecraft's ItemInHandRenderer: a mixin target, never called here.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
