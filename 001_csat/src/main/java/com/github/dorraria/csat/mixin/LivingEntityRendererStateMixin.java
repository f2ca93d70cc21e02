/*
 * Around method_62355 on class_922, this sets the rendering player's UUID when the living entity
 * is a class_742, and clears the context at return. Config lookups made while state is extracted
 * for that entity then see that player's config.
 */
package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;

import net.minecraft.class_10042;
import net.minecraft.class_1309;
import net.minecraft.class_742;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在 LivingEntityRenderer.extractRenderState 中设置渲染线程的玩家 UUID，
 * 使得渲染相关的代码能根据实际渲染的玩家获取对应的配置。
 */
@Mixin(class_922.class)
public abstract class LivingEntityRendererStateMixin {

    @Inject(
        method = "method_62355",
        at = @At("HEAD")
    )
    private void csat$beforeExtractState(class_1309 livingEntity, class_10042 livingEntityRenderState, float partialTick, CallbackInfo ci) {
        // Entities that are not class_742 set nothing, yet the RETURN hook still clears the
        // context. Any UUID set earlier is therefore gone after extracting any living entity.
        if (livingEntity instanceof class_742 player) {
            ConfigManager.setRenderingPlayer(player.method_5667());
        }
    }

    /**
     * This runs on each normal return and clears the context regardless of the entity type.
     */
    @Inject(
        method = "method_62355",
        at = @At("RETURN")
    )
    private void csat$afterExtractState(class_1309 livingEntity, class_10042 livingEntityRenderState, float partialTick, CallbackInfo ci) {
        // 渲染完成，清除渲染线程的玩家 UUID
        ConfigManager.clearRenderingPlayer();
    }
}
