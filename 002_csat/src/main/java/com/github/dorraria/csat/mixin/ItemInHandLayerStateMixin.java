/*
 * Tells ConfigManager whose held items ItemInHandLayer is submitting, so config lookups made
 * during that submit call resolve against that player. The HEAD handler turns the avatar render
 * state's entity id into a UUID through the client level and passes it to
 * ConfigManager.setRenderingPlayer. The RETURN handler clears it again. The two handlers work as a
 * pair around the same submit call, so a change to one needs the matching change in the other.
 */
package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the player whose held items {@link ItemInHandLayer} submits, so that a held shield
 * gets that player's banner layers.
 */
@Mixin(ItemInHandLayer.class)
public abstract class ItemInHandLayerStateMixin {

    /**
     * Set the rendering player from the render state's entity id, falling back to the local player.
     */
    @Inject(
            method = "submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/ArmedEntityRenderState;FF)V",
            at = @At("HEAD")
    )
    private void csat$beforeSubmitItem(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
                                       ArmedEntityRenderState state, float yRot, float xRot, CallbackInfo ci) {
        // Only an AvatarRenderState gives the entity id used here. For any other armed entity
        // nothing is set, though the return handler still clears.
        if (state instanceof AvatarRenderState avatarState) {
            int entityId = avatarState.id;
            try {
                Minecraft client = Minecraft.getInstance();
                if (client.level != null) {
                    // If there is no level, or the level holds no entity with this id, control
                    // falls through to the local player's UUID below.
                    Entity entity = client.level.getEntity(entityId);
                    if (entity != null) {
                        ConfigManager.setRenderingPlayer(entity.getUUID());
                        return;
                    }
                }
                // This fallback can attribute another player's items to the local player's config
                // when their entity cannot be found. If both level and player are null, nothing is
                // set.
                if (client.player != null) {
                    ConfigManager.setRenderingPlayer(client.player.getUUID());
                }
            } catch (Exception e) {
                // Silently fail
            }
        }
    }

    /**
     * Clear the rendering player after the held items are submitted.
     */
    @Inject(
            method = "submit(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;ILnet/minecraft/client/renderer/entity/state/ArmedEntityRenderState;FF)V",
            at = @At("RETURN")
    )
    private void csat$afterSubmitItem(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
                                      ArmedEntityRenderState state, float yRot, float xRot, CallbackInfo ci) {
        // This runs whether or not the head handler set a player, so a UUID set for this call does
        // not stay in place for rendering that follows it.
        ConfigManager.clearRenderingPlayer();
    }
}
