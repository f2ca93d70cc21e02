package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the player whose armour {@link HumanoidArmorLayer} submits, so that
 * {@link ItemStackMixin} applies that player's config to the armour and shield.
 */
@Mixin(HumanoidArmorLayer.class)
public abstract class HumanoidArmorLayerStateMixin {

    /**
     * Set the rendering player from the render state's entity id, falling back to the local player.
     */
    @Inject(
            method = "submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/HumanoidRenderState;FF)V",
            at = @At("HEAD")
    )
    private void csat$beforeSubmitArmor(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
                                        HumanoidRenderState humanoidRenderState, float yRot, float xRot, CallbackInfo ci) {
        // Look up the entity behind the render state by its id
        if (humanoidRenderState instanceof AvatarRenderState avatarState) {
            // Only avatar render states carry an entity id here; for any other humanoid the
            // rendering player is left as it is and the RETURN hook still clears it.
            int entityId = avatarState.id;
            try {
                Minecraft client = Minecraft.getInstance();
                if (client.level != null) {
                    Entity entity = client.level.getEntity(entityId);
                    if (entity != null) {
                        // Returning here keeps the fallback from replacing a resolved player, so
                        // another player's armour uses that player's config, not the local one.
                        ConfigManager.setRenderingPlayer(entity.getUUID());
                        return;
                    }
                }
                // Fall back to the local player
                if (client.player != null) {
                    // Reached when the level is missing or has no entity with this id; the armour
                    // then takes the local player's config.
                    ConfigManager.setRenderingPlayer(client.player.getUUID());
                }
            } catch (Exception e) {
                // Silently fail
            }
        }
    }

    /**
     * Clear the rendering player after the armour is submitted.
     */
    @Inject(
            method = "submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/HumanoidRenderState;FF)V",
            at = @At("RETURN")
    )
    private void csat$afterSubmitArmor(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
                                       HumanoidRenderState humanoidRenderState, float yRot, float xRot, CallbackInfo ci) {
        // Cleared on every return so that stacks queried outside armour submission, such as
        // inventory slots, get no override.
        ConfigManager.clearRenderingPlayer();
    }
}
