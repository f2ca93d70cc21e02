package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the player whose render state {@link LivingEntityRenderer} is extracting, so that the item
 * mixins know whose config to use while its items are read.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererStateMixin {

    /**
     * Set the rendering player when a player's render state extraction starts.
     */
    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
            at = @At("HEAD")
    )
    private void csat$beforeExtractState(LivingEntity livingEntity, LivingEntityRenderState livingEntityRenderState, float partialTick, CallbackInfo ci) {
        if (livingEntity instanceof AbstractClientPlayer player) {
            ConfigManager.setRenderingPlayer(player.getUUID());
        }
    }

    /**
     * Clear the rendering player once the extraction is done.
     */
    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V",
            at = @At("RETURN")
    )
    private void csat$afterExtractState(LivingEntity livingEntity, LivingEntityRenderState livingEntityRenderState, float partialTick, CallbackInfo ci) {
        ConfigManager.clearRenderingPlayer();
    }
}
