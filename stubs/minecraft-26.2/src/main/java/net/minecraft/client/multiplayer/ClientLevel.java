// Stand-in for Minecraft's ClientLevel: its entities by network id, and registries holding the vanilla trim patterns, trim materials and banner patterns.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.block.entity.BannerPattern;

public class ClientLevel {
    private static final String TRIM_PATTERNS = "sentry dune coast wild ward eye vex tide snout rib spire wayfinder shaper silence raiser host flow bolt";
    private static final String TRIM_MATERIALS = "amethyst copper diamond emerald gold iron lapis netherite quartz redstone resin";
    private static final String BANNER_PATTERNS = "base stripe_bottom stripe_top stripe_left stripe_right stripe_center stripe_middle stripe_downright stripe_downleft"
            + " small_stripes cross straight_cross diagonal_left diagonal_right diagonal_up_left diagonal_up_right half_vertical half_vertical_right"
            + " half_horizontal half_horizontal_bottom triangle_bottom triangle_top triangles_bottom triangles_top square_bottom_left square_bottom_right"
            + " square_top_left square_top_right border curly_border circle rhombus gradient gradient_up bricks flower globe creeper skull mojang piglin flow guster";
    private final HolderLookup.Provider registries = new HolderLookup.Provider();
    private final Map<Integer, Entity> entities = new HashMap<>();

    public ClientLevel() {
        // The registries are filled from fixed lists of vanilla names, while Minecraft's client
        // level receives them from the server, so datapack entries never appear.
        registries.add(Registries.TRIM_PATTERN, vanilla(Registries.TRIM_PATTERN, TRIM_PATTERNS, TrimPattern::new));
        registries.add(Registries.TRIM_MATERIAL, vanilla(Registries.TRIM_MATERIAL, TRIM_MATERIALS, TrimMaterial::new));
        registries.add(Registries.BANNER_PATTERN, vanilla(Registries.BANNER_PATTERN, BANNER_PATTERNS, BannerPattern::new));
    }

    /**
     * Each value is built from its id alone, whereas the vanilla entries also carry a description
     * and other fields.
     */
    private static <T> HolderLookup.RegistryLookup<T> vanilla(ResourceKey<Registry<T>> registry, String names, Function<Identifier, T> create) {
        HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>();
        for (String name : names.split(" ")) {
            Identifier id = Identifier.fromNamespaceAndPath("minecraft", name);
            lookup.add(new Holder.Reference<>(ResourceKey.create(registry, id), create.apply(id)));
        }
        return lookup;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }
}
