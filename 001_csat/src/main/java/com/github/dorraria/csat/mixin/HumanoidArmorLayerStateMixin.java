/*
 * At the start of method_17157 on class_970, this reads the entity id stored in a class_10055
 * render state, finds that entity in client.field_1687 and passes its UUID to
 * ConfigManager.setRenderingPlayer. Config lookups made while armor is submitted then resolve to
 * that player. If no entity matches, the local player in field_1724 is used instead. At the
 * method's return the context is cleared, so the HEAD and RETURN hooks work as a pair around each
 * call.
 */
package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在 HumanoidArmorLayer.method_17157 (submitArmor) 开始时，
 * 设置 ConfigManager 的渲染线程玩家上下文。
 * 
 * 这让 ItemStackMixin 能够正确识别渲染的玩家，
 * 并获取该玩家的配置来应用自定义盾牌/盔甲数据。
 */
@Mixin(class_970.class)
public abstract class HumanoidArmorLayerStateMixin {

    @Inject(
        method = "method_17157",  // submitArmor 方法
        at = @At("HEAD")
    )
    private void csat$beforeSubmitArmor(
            class_4587 poseStack,
            class_11659 submitNodeCollector,
            int packedLight,
            class_10034 humanoidRenderState,
            float yRot,
            float xRot,
            CallbackInfo ci) {

        // 从渲染状态中获取 entity ID，查找对应的实体
        if (humanoidRenderState instanceof class_10055 avatarState) {
            // Only class_10055 states give an id. For any other state nothing is set here, but the
            // RETURN hook still clears the context.
            int entityId = avatarState.field_53528;
            // Any exception during lookup is swallowed, so the context is left as it was and armor
            // submission goes on.
            try {
                var client = class_310.method_1551();
                // 尝试从客户端世界查找实体
                if (client.field_1687 != null) {
                    // method_8469 gives null for an id that this world does not hold; control then
                    // drops to the local-player fallback below.
                    var entity = client.field_1687.method_8469(entityId);
                    if (entity != null) {
                        ConfigManager.setRenderingPlayer(entity.method_5667());
                        // Returning here stops the fallback from overwriting the UUID that was
                        // just matched.
                        return;
                    }
                }
                // 回退到本地玩家
                if (client.field_1724 != null) {
                    // This is reached when the world is null or the id is unknown, so another
                    // player's armor is then drawn with the local player's config.
                    ConfigManager.setRenderingPlayer(client.field_1724.method_5667());
                }
            } catch (Exception e) {
                // 忽略
            }
        }
    }

    /**
     * This runs on each return of method_17157 and clears the context whether or not the HEAD hook
     * set anything.
     */
    @Inject(
        method = "method_17157",
        at = @At("RETURN")
    )
    private void csat$afterSubmitArmor(
            class_4587 poseStack,
            class_11659 submitNodeCollector,
            int packedLight,
            class_10034 humanoidRenderState,
            float yRot,
            float xRot,
            CallbackInfo ci) {
        // 渲染结束后，清除渲染玩家上下文
        ConfigManager.clearRenderingPlayer();
    }
}
