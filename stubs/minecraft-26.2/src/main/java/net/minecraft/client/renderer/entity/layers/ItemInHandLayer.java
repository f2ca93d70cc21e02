// Stand-in for Minecraft's ItemInHandLayer: a mixin target, never called here.
package net.minecraft.client.renderer.entity.layers;

public class ItemInHandLayer {
}
