/*
 * Around method_22976 on class_759, this sets the local player (field_1724) as the ConfigManager
 * rendering player at HEAD and clears it at RETURN. No entity lookup happens here, because only
 * the local player's UUID is used.
 */
package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;

import net.minecraft.class_310;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在 ItemInHandRenderer 渲染手持物品时，
 * 将本地玩家设置为 ConfigManager 的渲染线程玩家上下文。
 */
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {

    @Inject(
        method = "method_22976",
        at = @At("HEAD")
    )
    private void csat$beforeRenderHands(CallbackInfo ci) {
        // 在手物品渲染之前，设置渲染玩家上下文
        try {
            var client = class_310.method_1551();
            // If there is no client or no local player, nothing is set and any earlier context
            // stays in place until the clear at return.
            if (client != null && client.field_1724 != null) {
                ConfigManager.setRenderingPlayer(client.field_1724.method_5667());
            }
        } catch (Exception e) {
            // 忽略
        }
    }

    @Inject(
        method = "method_22976",
        at = @At("RETURN")
    )
    private void csat$afterRenderHands(CallbackInfo ci) {
        // This clears unconditionally, even when the HEAD hook set nothing.
        ConfigManager.clearRenderingPlayer();
    }
}
