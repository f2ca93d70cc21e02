/*
 * Both method_57353 and method_65359 on class_1799 have their returned class_9323 passed through
 * csat$wrapMap. When the render-time config is enabled, csat$wrapMap swaps that result for a view.
 * For a shield-like item, the view answers field_49620 with a configured dye and field_49619 with
 * compiled banner layers. For an item whose name maps to an armor slot, it answers field_49607
 * with a trim built from registries. Every other key is delegated to the original map. Which
 * config applies depends on the player context that the other mixins set with ConfigManager before
 * rendering.
 */
package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1304;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1819;
import net.minecraft.class_2582;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_8054;
import net.minecraft.class_8056;
import net.minecraft.class_9307;
import net.minecraft.class_9323;
import net.minecraft.class_9331;
import net.minecraft.class_9334;
import net.minecraft.class_9335;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 拦截 ItemStack 返回的 Component 集合。
 * 为盾牌提供 Banner 图案和底色，为盔甲提供纹饰数据。
 */
@Mixin(class_1799.class)
public abstract class ItemStackMixin {

    @Shadow
    @Final
    private class_9335 field_49270;

    /**
     * The returned class_1792 decides whether the shield branch, the armor branch or neither
     * applies.
     */
    @Shadow
    public abstract class_1792 method_7909();

    // 覆盖返回的 Component 集合，用包装后的 Map 注入自定义数据
    @Inject(
            method = "method_57353",
            at = @At("RETURN"),
            cancellable = true
    )
    private void csat$overrideComponents(CallbackInfoReturnable<class_9323> cir) {
        // Both accessors go through the same wrapper, so either path sees identical overrides.
        csat$wrapMap(cir);
    }

    @Inject(
            method = "method_65359",
            at = @At("RETURN"),
            cancellable = true
    )
    private void csat$overrideImmutableComponents(CallbackInfoReturnable<class_9323> cir) {
        csat$wrapMap(cir);
    }

    private void csat$wrapMap(CallbackInfoReturnable<class_9323> cir) {
        // With no config, or a disabled one, the original result is returned unchanged.
        CsatConfig config = ConfigManager.getConfigForRendering();
        if (config == null || !config.enabled) return;

        class_9323 original = cir.getReturnValue();
        // A null original is passed through untouched rather than wrapped.
        if (original == null) return;

        class_1792 item = this.method_7909();

        // 1. 处理盾牌（仅在启用盾牌数据时，否则按盔甲处理）
        if ((item instanceof class_1819 || item == class_1802.field_8255 || item.method_7876().toLowerCase().contains("shield"))
                && config.shieldData != null && config.shieldData.enabled) {
            // method_7793 looks up the lowercased name and returns field_7952 when the name is
            // unknown. For example, "RED" becomes "red" before lookup.
            class_1767 baseDyeColor = class_1767.method_7793(config.shieldData.baseColor.toLowerCase(), class_1767.field_7952);
            // Layers are rebuilt from registries on every call; nothing is cached between calls.
            class_9307 patterns = csat$getBannerLayers(config.shieldData);

            // 创建一个|合成 Map|，确保原盾牌数据有效的同时，使用我们的图案和颜色去覆盖对应的数据键
            class_9323 wrapped = new class_9323() {
                // Keys are compared by identity. The two injected keys answer even when the
                // original map lacks them.
                @Override
                public <T> T method_58694(class_9331<? extends T> type) {
                    if (type == class_9334.field_49620) return (T) baseDyeColor;
                    if (type == class_9334.field_49619) return (T) patterns;
                    return original.method_58694(type);
                }

                @Override
                public Set<class_9331<?>> method_57831() {
                    // The key set is copied so the original map is not modified. The two added
                    // keys keep the key set consistent with what the lookup method returns.
                    Set<class_9331<?>> keys = new HashSet<>(original.method_57831());
                    keys.add(class_9334.field_49620);
                    keys.add(class_9334.field_49619);
                    return keys;
                }

                @Override
                public boolean method_57832(class_9331<?> type) {
                    // This reports true for the injected keys, matching the lookup method.
                    if (type == class_9334.field_49620 || type == class_9334.field_49619) return true;
                    return original.method_57832(type);
                }
            };

            // The early return keeps a shield-like item from also getting a trim. If shieldData is
            // off, the item falls through to the armor checks below.
            cir.setReturnValue(wrapped);
            return;
        }

        // 2. 处理盔甲
        class_1304 slot = csat$getEquipmentSlot(item);
        // A null slot means no keyword matched, and the original result is kept.
        if (slot == null) return;

        // 根据装备槽位选择对应的装备纹饰配置
        CsatConfig.TrimData trimData = null;
        // Only these four slots pick a trim; any other class_1304 value leaves trimData null.
        switch (slot) {
            case field_6169 -> trimData = config.helmetTrim;
            case field_6174 -> trimData = config.chestplateTrim;
            case field_6172 -> trimData = config.leggingsTrim;
            case field_6166 -> trimData = config.bootsTrim;
        }

        // hasTrim() false leaves the item as it was.
        if (trimData == null || !trimData.hasTrim()) return;

        // 构造 ArmorTrim
        class_8053 customTrim = csat$getArmorTrim(trimData);
        // A null trim means there is no world or a name did not resolve, and no override is
        // applied.
        if (customTrim == null) return;

        class_9323 wrapped = new class_9323() {
            @Override
            public <T> T method_58694(class_9331<? extends T> type) {
                // Only field_49607 is replaced; the rest of the original data, including any real
                // trim key in the key set, passes through.
                if (type == class_9334.field_49607) return (T) customTrim;
                return original.method_58694(type);
            }

            @Override
            public Set<class_9331<?>> method_57831() {
                Set<class_9331<?>> keys = new HashSet<>(original.method_57831());
                keys.add(class_9334.field_49607);
                return keys;
            }

            @Override
            public boolean method_57832(class_9331<?> type) {
                if (type == class_9334.field_49607) return true;
                return original.method_57832(type);
            }
        };

        cir.setReturnValue(wrapped);
    }

    /**
     * 构造 ArmorTrim
     */
    private static class_8053 csat$getArmorTrim(CsatConfig.TrimData trimData) {
        // The pattern and the material are each looked up as "minecraft:<lowercased name>" in
        // their own registry (field_42082 and field_42083). For example, a pattern "Foo" becomes
        // "minecraft:foo".
        try {
            class_310 client = class_310.method_1551();
            // There is no trim while there is no world, since the registries come from field_1687.
            if (client == null || client.field_1687 == null) return null;

            var registries = client.field_1687.method_30349();
            var patternLookup = registries.method_46762(class_7924.field_42082);
            var materialLookup = registries.method_46762(class_7924.field_42083);

            String patName = trimData.pattern.toLowerCase();
            String matName = trimData.material.toLowerCase();

            Optional<class_6880.class_6883<class_8056>> pattern = patternLookup.method_46746(
                    class_5321.method_29179(class_7924.field_42082, class_2960.method_60655("minecraft", patName)));
            Optional<class_6880.class_6883<class_8054>> material = materialLookup.method_46746(
                    class_5321.method_29179(class_7924.field_42083, class_2960.method_60655("minecraft", matName)));

            // Both parts must resolve; if either is missing the result is null.
            if (pattern.isEmpty() || material.isEmpty()) return null;
            // The constructor takes the material first, then the pattern.
            return new class_8053(material.get(), pattern.get());
        } catch (Throwable t) {
            // Any throwable gives null, so the caller keeps the original components.
            return null;
        }
    }

    /**
     * 构造盾牌的 Banner 图案层
     */
    private static class_9307 csat$getBannerLayers(CsatConfig.ShieldData shieldData) {
        // The caller already checks shieldData.enabled. This guard returns the empty field_49404
        // value for direct calls with null or disabled data.
        try {
            if (shieldData == null || !shieldData.enabled) {
                return class_9307.field_49404;
            }
            class_310 client = class_310.method_1551();
            // Without a world no registry lookup is possible, so the empty layers are returned.
            if (client == null || client.field_1687 == null) return class_9307.field_49404;

            var registries = client.field_1687.method_30349();
            var patternLookup = registries.method_46762(class_7924.field_41252);

            List<class_9307.class_9308> compiledLayers = new ArrayList<>();
            class_1767 baseColor = class_1767.method_7793(shieldData.baseColor.toLowerCase(), class_1767.field_7952);

            // If "minecraft:base" exists, it becomes the first layer, tinted with the base color;
            // if not, the list starts with the configured layers.
            patternLookup.method_46746(class_5321.method_29179(class_7924.field_41252, class_2960.method_60655("minecraft", "base")))
                    .ifPresent(base -> compiledLayers.add(new class_9307.class_9308(base, baseColor)));

            // A null layer list gives only the base layer.
            if (shieldData.layers != null) {
                for (CsatConfig.BannerLayer layer : shieldData.layers) {
                    // A null pattern defaults to "border" and a null color to "orange". A color
                    // name that is not recognized becomes field_7946.
                    String patName = layer.pattern != null ? layer.pattern.toLowerCase() : "border";
                    String patColorName = layer.color != null ? layer.color.toLowerCase() : "orange";
                    class_1767 patternDye = class_1767.method_7793(patColorName, class_1767.field_7946);

                    // A pattern named "none", in any case, is skipped, which lets a config entry
                    // keep a slot without drawing anything.
                    if ("none".equalsIgnoreCase(patName)) continue;

                    Optional<class_6880.class_6883<class_2582>> patternHolder;
                    // A RuntimeException while building the key skips only this layer, and the
                    // rest still compile.
                    try {
                        patternHolder = patternLookup.method_46746(
                                class_5321.method_29179(class_7924.field_41252, class_2960.method_60655("minecraft", patName)));
                    } catch (RuntimeException invalidPatternName) {
                        continue;
                    }
                    // A pattern name missing from the registry is dropped without error.
                    if (patternHolder.isPresent()) {
                        compiledLayers.add(new class_9307.class_9308(patternHolder.get(), patternDye));
                    }
                }
            }
            // Layer order is the base layer first, then config order, which is the order the
            // layers are painted.
            return new class_9307(compiledLayers);
        } catch (Throwable t) {
            return class_9307.field_49404;
        }
    }

    // 按物品描述 ID 中的关键词推断装备槽位
    private class_1304 csat$getEquipmentSlot(class_1792 item) {
        // Keywords are matched in order and the first hit wins. For example, "item.x.iron_helmet"
        // gives field_6169. A name containing "legs" maps to field_6172 unless an earlier keyword
        // matched. Shield names reach this only when shieldData is disabled.
        String name = item.method_7876().toLowerCase();
        if (name.contains("helmet")) return class_1304.field_6169;
        if (name.contains("chestplate") || name.contains("tunic")) return class_1304.field_6174;
        if (name.contains("leggings") || name.contains("legs") || name.contains("pants")) return class_1304.field_6172;
        if (name.contains("boots") || name.contains("feet") || name.contains("shoes")) return class_1304.field_6166;
        // null means the item is not treated as armor.
        return null;
    }
}
