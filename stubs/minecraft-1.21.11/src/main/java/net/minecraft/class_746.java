// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
	public class_746(int id, UUID uuid) {
		super(id, uuid);
	}
}
