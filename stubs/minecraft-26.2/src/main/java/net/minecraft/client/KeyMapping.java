// Stand-in for Minecraft's KeyMapping: a registered mapping counts the presses of its key until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public static final List<KeyMapping> REGISTERED = new ArrayList<>();
    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;

    /**
     * The constructor does not add the mapping to REGISTERED, unlike Minecraft, whose constructor
     * records every mapping by name.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public static void click(int key) {
        for (KeyMapping mapping : REGISTERED) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    @Override
    public String toString() {
        return Component.translatable(name).getString() + " (" + Component.translatable("key.category." + category.id().namespace() + "." + category.id().path()).getString() + "): key " + key;
    }

    public record Category(Identifier id) {
    }
}
