// Stand-in for Minecraft's TextureManager: registered textures by id; registering over an id closes the texture it replaces.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture replaced = textures.put(id, texture);
        if (replaced != null && replaced != texture) {
            replaced.close();
        }
    }

    public AbstractTexture getTexture(Identifier id) {
        return textures.get(id);
    }
}
