// Stand-in for Minecraft's LivingEntityRenderState: render state of a living entity.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
}
