package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * <p>Marks/clears the local player as the rendering player while first-person hands
 * are submitted, so the item mixins know whose config to use.
 */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {

    /**
     * Set rendering player at the start of hand geometry submission.
     */
    @Inject(method = "submitHandsWithItems", at = @At("HEAD"))
    private void csat$beforeRenderHands(CallbackInfo ci) {
        // Any failure is swallowed so hand rendering goes on; the item mixins then find no
        // rendering player set.
        try {
            Minecraft client = Minecraft.getInstance();
            if (client != null && client.player != null) {
                // Set rendering context to local player UUID
                ConfigManager.setRenderingPlayer(client.player.getUUID());
            }
        } catch (Exception e) {
            // Silently fail
        }
    }

    /**
     * Clear rendering player context after hand geometry submission completes.
     *
     * @see ConfigManager#clearRenderingPlayer()
     */
    @Inject(method = "submitHandsWithItems", at = @At("RETURN"))
    private void csat$afterRenderHands(CallbackInfo ci) {
        // Runs on every normal return, whether or not the set above succeeded, so the context
        // never outlives this hand pass.
        ConfigManager.clearRenderingPlayer();
    }
}
