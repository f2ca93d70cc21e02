// Stand-in for Fabric API's KeyMappingHelper: registers a key mapping so that presses of its key reach it.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    /**
     * The same mapping registered twice is added twice here, while Fabric API throws.
     */
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        KeyMapping.REGISTERED.add(keyMapping);
        return keyMapping;
    }
}
