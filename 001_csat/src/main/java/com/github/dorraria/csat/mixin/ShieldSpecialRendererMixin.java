/*
 * Shield data overrides for class_10509 are applied at two points. The first is the class_9323
 * returned by method_65706. The second is the first class_9323 argument of method_65707 at HEAD.
 * Both use csat$overrideShieldComponents, which wraps the map so that field_49620 and field_49619
 * return the configured dye and compiled banner layers. Inside method_65707, just before
 * poseStack.method_22909, a textured quad is also submitted when the config names a custom image
 * and CustomShieldImageManager has its texture ready. All decisions read
 * ConfigManager.getConfigForRendering, so they depend on the player context set by the other
 * mixins.
 */
package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.client.CustomShieldImageManager;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_10509;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_2582;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.class_811;
import net.minecraft.class_9307;
import net.minecraft.class_9323;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin for ShieldSpecialRenderer to override DataComponents
 * when client-side custom shield visualization is enabled.
 */
@Mixin(class_10509.class)
public abstract class ShieldSpecialRendererMixin {

    /**
     * This is passed as the light for the image quad in place of the method's light argument.
     */
    private static final int CSAT_FULL_BRIGHT = 0x00F000F0;

    /**
     * Intercept the DataComponentMap extracted from the ItemStack.
     */
    @Inject(
        method = "method_65706",
        at = @At("RETURN"),
        cancellable = true
    )
    private void csat$overrideShieldArgument(class_1799 stack, CallbackInfoReturnable<class_9323> cir) {
        class_9323 newComponents = csat$overrideShieldComponents(cir.getReturnValue());
        // A null result means the original return was null, and it is left as is.
        if (newComponents != null) {
            cir.setReturnValue(newComponents);
        }
    }

    /**
     * Also override the components passed directly into the render call.
     */
    @ModifyVariable(
        method = "method_65707",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private class_9323 csat$overrideShieldAtRender(class_9323 original) {
        // The argument is replaced before the method body reads it. When shield data is off, the
        // same map is handed back.
        return csat$overrideShieldComponents(original);
    }

    /**
     * Before the pose stack is popped, submit the custom shield image quad if one exists.
     */
    @Inject(
        method = "method_65707",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_4587;method_22909()V",
            shift = At.Shift.BEFORE
        )
    )
    private void csat$submitCustomShieldImage(
            class_9323 components,
            class_811 displayContext,
            class_4587 poseStack,
            class_11659 collector,
            int light,
            int overlay,
            boolean glint,
            int outlineColor,
            CallbackInfo ci) {
        // This is checked on every render: a missing config, a disabled config or no image means
        // no extra quad.
        CsatConfig config = ConfigManager.getConfigForRendering();
        if (config == null || !config.enabled || config.shieldImage == null || !config.shieldImage.hasImage()) {
            return;
        }

        // If the texture is not ready, the quad is skipped for this render; the banner-based
        // shield still draws.
        if (!CustomShieldImageManager.ensureShieldTextureReady(config.shieldImage)) {
            return;
        }

        // Submitting before the pop means the pose still holds the shield's transform, so the quad
        // follows the shield.
        collector.method_73483(
                poseStack,
                class_12249.method_75994(CustomShieldImageManager.TEXTURE_ID),
                (pose, vertices) -> csat$drawShieldImage(vertices, pose, CSAT_FULL_BRIGHT, overlay)
        );
    }

    private static void csat$drawShieldImage(class_4588 vertices, class_4587.class_4665 pose, int light, int overlay) {
        // One pixel is 1/16 = 0.0625.
        float pixel = 0.0625f;
        float front = -0.125125f;
        // The quad spans x from -0.3125 to 0.3125 and y from -0.625 to 0.625, which is 10 by 20
        // pixels. It sits at z = -0.125125, which is 0.000125 past -0.125.
        float left = -5.0f * pixel;
        float right = 5.0f * pixel;
        float top = 10.0f * pixel;
        float bottom = -10.0f * pixel;

        // Corners are given bottom-left, bottom-right, top-right, top-left. u runs 0 to 1 left to
        // right, and v runs 0 at the bottom to 1 at the top.
        csat$vertex(vertices, pose, left, bottom, front, 0f, 0f, light, overlay);
        csat$vertex(vertices, pose, right, bottom, front, 1f, 0f, light, overlay);
        csat$vertex(vertices, pose, right, top, front, 1f, 1f, light, overlay);
        csat$vertex(vertices, pose, left, top, front, 0f, 1f, light, overlay);
    }

    private static void csat$vertex(class_4588 vertices, class_4587.class_4665 pose, float x, float y, float z, float u, float v, int light, int overlay) {
        // Each vertex is opaque white, so the texture colors show unchanged. The normal is (0, 0,
        // -1).
        vertices.method_56824(pose, x, y, z).method_1336(255, 255, 255, 255).method_22913(u, v).method_22922(overlay).method_60803(light).method_22914(0.0f, 0.0f, -1.0f);
    }

    private static class_9323 csat$overrideShieldComponents(class_9323 original) {
        CsatConfig config = ConfigManager.getConfigForRendering();
        // Any disabled level, or a null original, returns the original unchanged.
        if (original == null || config == null || !config.enabled || config.shieldData == null || !config.shieldData.enabled) {
            return original;
        }

        class_1767 baseColor = class_1767.method_7793(config.shieldData.baseColor.toLowerCase(), class_1767.field_7952);
        // Layers are compiled from registries on every call.
        class_9307 patterns = csat$compileBannerLayers(config.shieldData);

        return new class_9323() {
            @Override
            public <T> T method_58694(class_9331<? extends T> type) {
                if (type == class_9334.field_49620) return (T) baseColor;
                if (type == class_9334.field_49619) return (T) patterns;
                return original.method_58694(type);
            }

            @Override
            public Set<class_9331<?>> method_57831() {
                // The key set is copied so the original is not modified, and both injected keys
                // are added to match the lookup method.
                Set<class_9331<?>> keys = new HashSet<>(original.method_57831());
                keys.add(class_9334.field_49620);
                keys.add(class_9334.field_49619);
                return keys;
            }

            @Override
            public boolean method_57832(class_9331<?> type) {
                // This reports true for the injected keys even when the original map lacks them.
                if (type == class_9334.field_49620 || type == class_9334.field_49619) return true;
                return original.method_57832(type);
            }
        };
    }

    /**
     * This builds the same layers as the layer builder in ItemStackMixin. It does not check
     * shieldData.enabled, because its caller has already done so.
     */
    private static class_9307 csat$compileBannerLayers(CsatConfig.ShieldData shieldData) {
        try {
            class_310 client = class_310.method_1551();
            // Without a world, the empty field_49404 value is returned.
            if (client == null || client.field_1687 == null) {
                return class_9307.field_49404;
            }

            class_7225.class_7874 registries = client.field_1687.method_30349();
            class_7225.class_7226<class_2582> patternLookup = registries.method_46762(class_7924.field_41252);

            List<class_9307.class_9308> compiledLayers = new ArrayList<>();
            class_1767 baseColor = class_1767.method_7793(shieldData.baseColor.toLowerCase(), class_1767.field_7952);

            // A "minecraft:base" layer, tinted with the base color, goes first when it exists.
            patternLookup.method_46746(class_5321.method_29179(class_7924.field_41252, class_2960.method_60655("minecraft", "base")))
                    .ifPresent(base -> compiledLayers.add(new class_9307.class_9308(base, baseColor)));

            // A null layer list is treated as empty, leaving only the base layer.
            for (CsatConfig.BannerLayer layer : shieldData.layers == null ? List.<CsatConfig.BannerLayer>of() : shieldData.layers) {
                // The name is lowercased before comparing with "none", so "None" is skipped too. A
                // null pattern becomes "border".
                String patternName = layer.pattern == null ? "border" : layer.pattern.toLowerCase();
                if ("none".equals(patternName)) continue;

                // The color is parsed only for layers that are drawn. A null color defaults to
                // "orange", and an unknown name becomes field_7946.
                class_1767 color = class_1767.method_7793(layer.color == null ? "orange" : layer.color.toLowerCase(), class_1767.field_7946);
                Optional<class_6880.class_6883<class_2582>> holder;
                try {
                    holder = patternLookup.method_46746(
                            class_5321.method_29179(class_7924.field_41252, class_2960.method_60655("minecraft", patternName)));
                } catch (RuntimeException invalidPatternName) {
                    // A bad name skips just this layer.
                    continue;
                }

                // Names missing from the registry are dropped without error.
                if (holder.isPresent()) {
                    compiledLayers.add(new class_9307.class_9308(holder.get(), color));
                }
            }

            return new class_9307(compiledLayers);
        } catch (Throwable ignored) {
            // Any throwable falls back to the empty layers, so the shield still renders with its
            // base color.
            return class_9307.field_49404;
        }
    }
}
