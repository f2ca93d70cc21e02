// Stand-in for Minecraft's ArmedEntityRenderState: render state with hand items.
package net.minecraft.client.renderer.entity.state;

public class ArmedEntityRenderState extends LivingEntityRenderState {
}
