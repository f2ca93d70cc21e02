/*
 * Routes the maps returned by getComponents and immutableComponents through one wrapper. When the
 * rendering config from ConfigManager is enabled, the wrapper replaces the result with a view that
 * layers config values over the original map. Shields get a base color and banner patterns. Other
 * items whose description id names an armor piece get a trim built from the client level's
 * registries. The view's get, keySet and has answer for the overridden types and defer to the
 * original map for everything else. A missing config, level or registry entry leaves the original
 * map as the result.
 */
package com.github.dorraria.csat.mixin;

import com.github.dorraria.csat.config.ConfigManager;
import com.github.dorraria.csat.config.CsatConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * ItemStackMixin - Intercepts the component maps returned by {@link ItemStack}.
 *
 * <p>This mixin inspects the item and the config of the player currently being
 * rendered. If the item should be overridden, it wraps the real DataComponentMap in
 * an anonymous {@link DataComponentMap} that injects the overridden data for
 * {@link DataComponents#TRIM}, or for {@link DataComponents#BASE_COLOR} and
 * {@link DataComponents#BANNER_PATTERNS} on shields.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    @Shadow @Final private PatchedDataComponentMap components;

    /**
     * Shadow of ItemStack.getItem, used to classify the stack as a shield or an armor piece before
     * any override is built.
     */
    @Shadow
    public abstract Item getItem();

    /**
     * Inspect the item being rendered and wrap the DataComponentMap to override
     * trims/shield colors.
     */
    @Inject(method = "getComponents", at = @At("RETURN"), cancellable = true)
    private void csat$overrideComponents(CallbackInfoReturnable<DataComponentMap> cir) {
        // Both injected getters share csat$wrapMap, so getComponents and immutableComponents
        // return equivalent overridden views.
        csat$wrapMap(cir);
    }

    /**
     * Applies the same override to the map returned by {@code immutableComponents}.
     */
    @Inject(method = "immutableComponents", at = @At("RETURN"), cancellable = true)
    private void csat$overrideImmutableComponents(CallbackInfoReturnable<DataComponentMap> cir) {
        csat$wrapMap(cir);
    }

    /**
     * Swaps the callback's return value for a wrapping view only when an override applies; every
     * early return leaves the original map as the result. The shield branch is tried first, and
     * the armor branch runs only for non-shields.
     */
    private void csat$wrapMap(CallbackInfoReturnable<DataComponentMap> cir) {
        CsatConfig config = ConfigManager.getConfigForRendering();
        if (config == null || !config.enabled) {
            // No config for the current rendering context, or feature disabled
            return;
        }

        DataComponentMap original = cir.getReturnValue();
        // There is nothing to wrap if the target returned null, so the callback's value stays
        // null.
        if (original == null) return;

        // Look up our own item identity
        Item item = this.getItem();
        // Any one of three tests suffices: a ShieldItem, the vanilla shield, or a description id
        // containing "shield" in any case, e.g. "item.example.iron_shield".
        boolean isShield = item instanceof ShieldItem || item == Items.SHIELD || 
                           (item.getDescriptionId().toLowerCase().contains("shield"));

        // 1. Shield Branch
        // Only override if shield data is enabled in configuration
        if (isShield && config.shieldData != null && config.shieldData.enabled) {
            // DyeColor.byName falls back to WHITE for an unknown name, so "Red" becomes RED after
            // lowercasing while "crimson" becomes WHITE.
            DyeColor baseDye = DyeColor.byName(config.shieldData.baseColor.toLowerCase(), DyeColor.WHITE);
            // Layers are compiled once here and captured by the wrapper, so every later get
            // returns this same object.
            BannerPatternLayers layers = csat$getBannerLayers(config.shieldData);

            // Only the base color and banner pattern types are answered from config; all other
            // types come from the original map.
            DataComponentMap wrapped = new DataComponentMap() {
                @Override
                public <T> T get(DataComponentType<? extends T> type) {
                    if (type == DataComponents.BASE_COLOR) {
                        return (T) baseDye;
                    } else if (type == DataComponents.BANNER_PATTERNS) {
                        return (T) layers;
                    }
                    return original.get(type);
                }

                @Override
                public Set<DataComponentType<?>> keySet() {
                    // Copies the original keys into a new set, so adding the two override types
                    // never changes the original map's key set.
                    Set<DataComponentType<?>> keys = new HashSet<>(original.keySet());
                    keys.add(DataComponents.BASE_COLOR);
                    keys.add(DataComponents.BANNER_PATTERNS);
                    return keys;
                }

                @Override
                public boolean has(DataComponentType<?> type) {
                    // Returns true for both override types even when the original lacks them,
                    // which keeps has consistent with keySet and get.
                    return type == DataComponents.BASE_COLOR || type == DataComponents.BANNER_PATTERNS || original.has(type);
                }
            };
            cir.setReturnValue(wrapped);
            // Returns here so a shield never also falls into the armor trim branch.
            return;
        }

        // 2. Armor trim branch
        EquipmentSlot slot = csat$getEquipmentSlot(item);
        if (slot == null) {
            return;
        }

        // The default arm covers slots that csat$getEquipmentSlot never returns; a null result
        // ends the method at the next check.
        CsatConfig.TrimData trimData = switch (slot) {
            case HEAD -> config.helmetTrim;
            case CHEST -> config.chestplateTrim;
            case LEGS -> config.leggingsTrim;
            case FEET -> config.bootsTrim;
            default -> null;
        };

        // Only override if trim data is fully populated
        if (trimData == null || !trimData.hasTrim()) {
            return;
        }

        // A null trim means no level, a missing registry entry or an exception, so the vanilla map
        // is kept.
        ArmorTrim customTrim = csat$getArmorTrim(trimData);
        if (customTrim == null) {
            return;
        }

        // Uses the same wrapping scheme as the shield branch, but only TRIM is replaced, so any
        // trim already on the stack is hidden by the configured one.
        DataComponentMap wrapped = new DataComponentMap() {
            @Override
            public <T> T get(DataComponentType<? extends T> type) {
                if (type == DataComponents.TRIM) {
                    return (T) customTrim;
                }
                return original.get(type);
            }

            @Override
            public Set<DataComponentType<?>> keySet() {
                Set<DataComponentType<?>> keys = new HashSet<>(original.keySet());
                keys.add(DataComponents.TRIM);
                return keys;
            }

            @Override
            public boolean has(DataComponentType<?> type) {
                if (type == DataComponents.TRIM) return true;
                return original.has(type);
            }
        };

        // The return value is replaced only after a trim was resolved, so a failure anywhere above
        // leaves the original map.
        cir.setReturnValue(wrapped);
    }

    // ════════════════════════════════════════════════════════════════════════════════
    // Helpers
    // ════════════════════════════════════════════════════════════════════════════════

    /**
     * Builds an {@link ArmorTrim} from the registry.
     */
    private static ArmorTrim csat$getArmorTrim(CsatConfig.TrimData trimData) {
        // Any Throwable from registry access is swallowed and becomes null, which the caller
        // treats as no override.
        try {
            Minecraft client = Minecraft.getInstance();
            if (client == null || client.level == null) {
                return null;
            }
            HolderLookup.Provider registries = client.level.registryAccess();
            HolderLookup.RegistryLookup<TrimPattern> patternLookup = registries.lookupOrThrow(Registries.TRIM_PATTERN);
            HolderLookup.RegistryLookup<TrimMaterial> materialLookup = registries.lookupOrThrow(Registries.TRIM_MATERIAL);

            // Names are lowercased and placed in the minecraft namespace: pattern "Coast" with
            // material "Gold" looks up minecraft:coast and minecraft:gold.
            String patName = trimData.pattern.toLowerCase();
            String matName = trimData.material.toLowerCase();

            Optional<Holder.Reference<TrimPattern>> pattern = patternLookup.get(
                    ResourceKey.create(Registries.TRIM_PATTERN, Identifier.fromNamespaceAndPath("minecraft", patName))
            );
            Optional<Holder.Reference<TrimMaterial>> material = materialLookup.get(
                    ResourceKey.create(Registries.TRIM_MATERIAL, Identifier.fromNamespaceAndPath("minecraft", matName))
            );

            // Both lookups must succeed; a known pattern with an unknown material still yields
            // null.
            if (pattern.isPresent() && material.isPresent()) {
                return new ArmorTrim(material.get(), pattern.get());
            }
        } catch (Throwable t) {
            // Return null to fall back to the vanilla DataComponentMap.
        }
        return null;
    }

    /**
     * Compiles the banner pattern layers for the shield.
     */
    private static BannerPatternLayers csat$getBannerLayers(CsatConfig.ShieldData shieldData) {
        try {
            if (shieldData == null || !shieldData.enabled) {
                return BannerPatternLayers.EMPTY;
            }

            Minecraft client = Minecraft.getInstance();
            if (client == null || client.level == null) {
                return BannerPatternLayers.EMPTY;
            }

            HolderLookup.Provider registries = client.level.registryAccess();
            HolderLookup.RegistryLookup<BannerPattern> patternLookup = registries.lookupOrThrow(Registries.BANNER_PATTERN);

            // Layers are built in order, base layer first and then configured layers in list
            // order, because banner layers render bottom to top.
            List<BannerPatternLayers.Layer> compiledLayers = new ArrayList<>();

            // 1. Base Color Background layer
            DyeColor baseColor = DyeColor.byName(shieldData.baseColor.toLowerCase(), DyeColor.WHITE);
            // If minecraft:base is absent, the base layer is silently omitted and only the
            // configured layers remain.
            patternLookup.get(ResourceKey.create(Registries.BANNER_PATTERN, Identifier.fromNamespaceAndPath("minecraft", "base")))
                    .ifPresent(base -> compiledLayers.add(new BannerPatternLayers.Layer(base, baseColor)));

            // 2. Configured banner pattern layers
            if (shieldData.layers != null) {
                for (CsatConfig.BannerLayer layer : shieldData.layers) {
                    // Null fields get defaults: a layer with neither pattern nor color becomes
                    // minecraft:border in orange.
                    String patName = layer.pattern != null ? layer.pattern.toLowerCase() : "border";
                    String patColorName = layer.color != null ? layer.color.toLowerCase() : "orange";

                    // An unrecognised color name also falls back to ORANGE, e.g. "Teal" gives
                    // ORANGE while "Blue" gives BLUE.
                    DyeColor patternDye = DyeColor.byName(patColorName, DyeColor.ORANGE);

                    // Layers named "none" are skipped
                    if ("none".equalsIgnoreCase(patName)) {
                        // The skip is case-insensitive, so "None" and "NONE" both drop the layer.
                        continue;
                    }

                    Optional<Holder.Reference<BannerPattern>> patternHolder;
                    // A name with characters invalid in an identifier makes identifier creation
                    // throw; only that layer is dropped, not the whole list.
                    try {
                        patternHolder = patternLookup.get(
                                ResourceKey.create(Registries.BANNER_PATTERN, Identifier.fromNamespaceAndPath("minecraft", patName))
                        );
                    } catch (RuntimeException invalidPatternName) {
                        continue;
                    }
                    // Valid but unregistered names give an empty Optional and are skipped. For
                    // example, base "red" with layers stripe_top/blue and none/black gives a red
                    // base plus a blue stripe_top, if both patterns are registered.
                    if (patternHolder.isPresent()) {
                        compiledLayers.add(new BannerPatternLayers.Layer(patternHolder.get(), patternDye));
                    }
                }
            }

            return new BannerPatternLayers(compiledLayers);
        } catch (Throwable t) {
            // Fall back to empty layers on any failure
            return BannerPatternLayers.EMPTY;
        }
    }

    /**
     * Map an {@link Item} to its default wearing {@link EquipmentSlot} by its description id.
     */
    private EquipmentSlot csat$getEquipmentSlot(Item item) {
        // Classifies by substring of the lowercased description id, checked in the order helmet,
        // chest, legs, feet, and the first match wins. For "item.minecraft.iron_leggings" the
        // chest tests fail and "leggings" matches, giving LEGS.
        String name = item.getDescriptionId().toLowerCase();
        if (name.contains("helmet")) {
            return EquipmentSlot.HEAD;
        } else if (name.contains("chestplate") || name.contains("tunic")) {
            return EquipmentSlot.CHEST;
        } else if (name.contains("leggings") || name.contains("legs") || name.contains("pants")) {
            return EquipmentSlot.LEGS;
        } else if (name.contains("boots") || name.contains("feet") || name.contains("shoes")) {
            return EquipmentSlot.FEET;
        }
        // Other items, including armor whose id uses none of these words, get null and are never
        // trimmed.
        return null;
    }
}
