/*
 * This sets the same per-render player context around method_17162 on class_989, using the same
 * steps as the armor hook: read the id from a class_10055 state, look it up in client.field_1687,
 * and fall back to field_1724. The context is cleared at return. Held shields that read
 * ConfigManager during this call therefore get the config of the entity being drawn.
 */
package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;

import net.minecraft.class_10055;
import net.minecraft.class_10426;
import net.minecraft.class_11659;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在 ItemInHandLayer.method_17162 开始时，
 * 设置 ConfigManager 的渲染线程玩家上下文。
 * 
 * 这让盾牌在手持状态下的 Banner 图案渲染能够正确识别玩家配置。
 */
@Mixin(class_989.class)
public abstract class ItemInHandLayerStateMixin {

    @Inject(
        method = "method_17162",
        at = @At("HEAD")
    )
    private void csat$beforeSubmitItem(
            class_4587 poseStack,
            class_11659 submitNodeCollector,
            int packedLight,
            class_10426 state,
            float yRot,
            float xRot,
            CallbackInfo ci) {

        // A class_10426 state that is not a class_10055 sets nothing, and the clear at RETURN
        // still runs.
        if (state instanceof class_10055 avatarState) {
            int entityId = avatarState.field_53528;
            try {
                var client = class_310.method_1551();
                if (client.field_1687 != null) {
                    // A null result means the world does not hold this id; control goes on to the
                    // local-player fallback.
                    var entity = client.field_1687.method_8469(entityId);
                    if (entity != null) {
                        ConfigManager.setRenderingPlayer(entity.method_5667());
                        // Returning early keeps the matched UUID from being replaced by the local
                        // player's.
                        return;
                    }
                }
                // The fallback applies when the world is null or the entity is missing, so the
                // local player's config is used.
                if (client.field_1724 != null) {
                    ConfigManager.setRenderingPlayer(client.field_1724.method_5667());
                }
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    @Inject(
        method = "method_17162",
        at = @At("RETURN")
    )
    private void csat$afterSubmitItem(
            class_4587 poseStack,
            class_11659 submitNodeCollector,
            int packedLight,
            class_10426 state,
            float yRot,
            float xRot,
            CallbackInfo ci) {
        // The context is cleared on every normal return, paired with the HEAD hook above.
        ConfigManager.clearRenderingPlayer();
    }
}
