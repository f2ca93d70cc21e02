// Stand-in for Minecraft's AbstractClientPlayer: a player as the client sees it, local or remote.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

public class AbstractClientPlayer extends LivingEntity {
    public AbstractClientPlayer(int id, UUID uuid) {
        super(id, uuid);
    }
}
