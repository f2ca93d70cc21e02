// Stand-in for Minecraft's HumanoidArmorLayer: a mixin target, never called here.
package net.minecraft.client.renderer.entity.layers;

public class HumanoidArmorLayer {
}
