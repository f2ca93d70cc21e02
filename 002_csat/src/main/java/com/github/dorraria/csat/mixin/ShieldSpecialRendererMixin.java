/*
 * Overrides the shield renderer's component map in two places: where it is extracted from the
 * stack, and at the head of submit. In both places the base color and banner layers come from the
 * rendering config and are rebuilt from registry lookups on each call. When submit returns, an
 * enabled config may hold an image whose texture CustomShieldImageManager reports ready. In that
 * case a textured quad is submitted as custom geometry at full brightness, offset along z from the
 * shield's center.
 */
package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.client.CustomShieldImageManager;
import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.ShieldSpecialRenderer;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to override the shield's base color and banner layers, and optionally draw a custom
 * image over the front face at full brightness.
 *
 * <p>The custom image is submitted as a custom geometry callback after the shield itself.
 */
@Mixin(ShieldSpecialRenderer.class)
public abstract class ShieldSpecialRendererMixin {

    /**
     * Packed light with block and sky light both at 15 (0xF0 in each 16-bit half), so the image
     * draws as if fully lit.
     */
    private static final int CSAT_FULL_BRIGHT = 0xF000F0;

    @Inject(
            method = "extractArgument",
            at = @At("RETURN"),
            cancellable = true
    )
    private void csat$overrideShieldArgument(ItemStack stack, CallbackInfoReturnable<DataComponentMap> cir) {
        // csat$overrideShieldComponents hands back the original when the config does not apply, so
        // setting it again changes nothing.
        DataComponentMap overridden = csat$overrideShieldComponents(cir.getReturnValue());
        if (overridden != null) {
            cir.setReturnValue(overridden);
        }
    }

    // Also override the component map passed into submit(...)
    @ModifyVariable(
            method = "submit",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0
    )
    private DataComponentMap csat$overrideShieldAtRender(DataComponentMap original) {
        // Replaces the first DataComponentMap parameter before submit reads it, so maps that reach
        // submit without passing through extractArgument are overridden too.
        return csat$overrideShieldComponents(original);
    }

    @Inject(
            method = "submit",
            at = @At("RETURN")
    )
    private void csat$submitCustomShieldImage(DataComponentMap components, PoseStack poseStack,
                                              SubmitNodeCollector collector, int light, int overlay,
                                              boolean foil, int outlineColor, CallbackInfo ci) {
        CsatConfig config = ConfigManager.getConfigForRendering();
        // Image drawing has its own checks and runs even when shieldData is disabled, as long as
        // the config is enabled and holds an image.
        if (config == null || !config.enabled || config.shieldImage == null || !config.shieldImage.hasImage()) {
            return;
        }
        // When the manager reports the texture not ready, nothing is added and the shield renders
        // without the image.
        if (!CustomShieldImageManager.ensureShieldTextureReady(config.shieldImage)) {
            return;
        }

        // The lambda passes CSAT_FULL_BRIGHT instead of light, so world lighting never dims the
        // image, while overlay is forwarded unchanged.
        collector.submitCustomGeometry(
                poseStack,
                RenderTypes.entityCutout(CustomShieldImageManager.TEXTURE_ID),
                (pose, vertices) -> csat$drawShieldImage(vertices, pose, CSAT_FULL_BRIGHT, overlay)
        );
    }

    private static void csat$drawShieldImage(VertexConsumer vertices, PoseStack.Pose pose, int light, int overlay) {
        // 0.0625 is one sixteenth, so the half sizes are 0.3125 by 0.625: a 10 by 20 pixel
        // rectangle centered on the origin.
        final float halfWidth = 5.0f * 0.0625f;
        final float halfHeight = 10.0f * 0.0625f;
        // Sits just past -2/16 (-0.125) along z, so the image lies slightly in front of anything
        // at exactly that depth.
        final float z = -0.125125f;

        // The corners go once around the rectangle, with u following x and v following y, mapping
        // the whole 0 to 1 texture onto the quad.
        csat$vertex(vertices, pose, -halfWidth, -halfHeight, z, 0.0f, 0.0f, light, overlay);
        csat$vertex(vertices, pose, halfWidth, -halfHeight, z, 1.0f, 0.0f, light, overlay);
        csat$vertex(vertices, pose, halfWidth, halfHeight, z, 1.0f, 1.0f, light, overlay);
        csat$vertex(vertices, pose, -halfWidth, halfHeight, z, 0.0f, 1.0f, light, overlay);
    }

    private static void csat$vertex(VertexConsumer vertices, PoseStack.Pose pose, float x, float y, float z,
                                    float u, float v, int light, int overlay) {
        // Opaque white leaves the texel colors unchanged; the normal points along -z, the side the
        // quad is offset toward.
        vertices.addVertex(pose, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(0.0f, 0.0f, -1.0f);
    }

    /**
     * Shared by both overrides; the color and layers are rebuilt on every call, including every
     * submit.
     */
    private static DataComponentMap csat$overrideShieldComponents(DataComponentMap original) {
        CsatConfig config = ConfigManager.getConfigForRendering();
        // The original, even if null, is returned as is whenever shield data is absent or
        // disabled.
        if (original == null || config == null || !config.enabled
                || config.shieldData == null || !config.shieldData.enabled) {
            return original;
        }

        // Unknown base color names fall back to WHITE, e.g. "purple" gives PURPLE but "violet"
        // gives WHITE.
        DyeColor baseColor = DyeColor.byName(config.shieldData.baseColor.toLowerCase(), DyeColor.WHITE);
        BannerPatternLayers patterns = csat$compileBannerLayers(config.shieldData);

        // keySet is a fresh copy with both override types added, and has reports both as present,
        // matching get.
        return new DataComponentMap() {
            @Override
            public <T> T get(DataComponentType<? extends T> type) {
                if (type == DataComponents.BASE_COLOR) {
                    return (T) baseColor;
                }
                if (type == DataComponents.BANNER_PATTERNS) {
                    return (T) patterns;
                }
                return original.get(type);
            }

            @Override
            public Set<DataComponentType<?>> keySet() {
                Set<DataComponentType<?>> keys = new HashSet<>(original.keySet());
                keys.add(DataComponents.BASE_COLOR);
                keys.add(DataComponents.BANNER_PATTERNS);
                return keys;
            }

            @Override
            public boolean has(DataComponentType<?> type) {
                return type == DataComponents.BASE_COLOR
                        || type == DataComponents.BANNER_PATTERNS
                        || original.has(type);
            }
        };
    }

    private static BannerPatternLayers csat$compileBannerLayers(CsatConfig.ShieldData shieldData) {
        try {
            Minecraft client = Minecraft.getInstance();
            if (client == null || client.level == null) {
                return BannerPatternLayers.EMPTY;
            }

            HolderLookup.Provider registries = client.level.registryAccess();
            HolderLookup.RegistryLookup<BannerPattern> patternLookup = registries.lookupOrThrow(Registries.BANNER_PATTERN);
            List<BannerPatternLayers.Layer> compiled = new ArrayList<>();
            DyeColor baseColor = DyeColor.byName(shieldData.baseColor.toLowerCase(), DyeColor.WHITE);

            patternLookup.get(ResourceKey.create(Registries.BANNER_PATTERN,
                            Identifier.fromNamespaceAndPath("minecraft", "base")))
                    .ifPresent(base -> compiled.add(new BannerPatternLayers.Layer(base, baseColor)));

            // A null layer list acts as an empty one, leaving just the base layer.
            for (CsatConfig.BannerLayer layer : shieldData.layers == null ? List.<CsatConfig.BannerLayer>of() : shieldData.layers) {
                // A null pattern defaults to border, and "none" is compared after lowercasing, so
                // "None" is skipped too.
                String patternName = layer.pattern == null ? "border" : layer.pattern.toLowerCase();
                if ("none".equals(patternName)) {
                    continue;
                }

                // The color defaults to orange when null and falls back to ORANGE when
                // unrecognised.
                DyeColor color = DyeColor.byName(layer.color == null ? "orange" : layer.color.toLowerCase(),
                        DyeColor.ORANGE);
                Optional<Holder.Reference<BannerPattern>> holder;
                // Identifier creation can throw on an invalid name; that layer is skipped rather
                // than failing the whole compile.
                try {
                    holder = patternLookup.get(ResourceKey.create(
                            Registries.BANNER_PATTERN,
                            Identifier.fromNamespaceAndPath("minecraft", patternName)
                    ));
                } catch (RuntimeException invalidPatternName) {
                    continue;
                }
                if (holder.isPresent()) {
                    compiled.add(new BannerPatternLayers.Layer(holder.get(), color));
                }
            }

            return new BannerPatternLayers(compiled);
        } catch (Throwable ignored) {
            // Any other failure, such as a missing registry, gives no layers instead of breaking
            // rendering.
            return BannerPatternLayers.EMPTY;
        }
    }
}
