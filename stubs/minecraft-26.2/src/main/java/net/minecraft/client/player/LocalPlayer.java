// Stand-in for Minecraft's LocalPlayer: the local player.
package net.minecraft.client.player;

import java.util.UUID;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(int id, UUID uuid) {
        super(id, uuid);
    }
}
