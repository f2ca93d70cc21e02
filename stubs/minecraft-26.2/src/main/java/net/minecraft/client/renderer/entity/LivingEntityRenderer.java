// Stand-in for Minecraft's LivingEntityRenderer: a mixin target, never called here.
package net.minecraft.client.renderer.entity;

public class LivingEntityRenderer {
}
