// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player as the client sees it, local or remote.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1309 {
	public class_742(int id, UUID uuid) {
		super(id, uuid);
	}
}
