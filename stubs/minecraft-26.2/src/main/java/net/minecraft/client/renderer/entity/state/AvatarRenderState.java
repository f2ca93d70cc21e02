// Stand-in for Minecraft's AvatarRenderState: render state of a player, with the rendered entity's network id.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
    public int id;
}
