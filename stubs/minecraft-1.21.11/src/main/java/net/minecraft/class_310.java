// Stand-in for Minecraft's MinecraftClient (class_310): the world, the local player, the open screen at the 640x360 GUI size, the font and the textures.
package net.minecraft;

import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
	public static final int GUI_WIDTH = 640;
	public static final int GUI_HEIGHT = 360;
	private static class_310 instance;
	public class_638 field_1687;
	public class_746 field_1724;
	public class_437 field_1755;
	public final class_327 field_1772 = new class_327();
	private final class_1060 textureManager = new class_1060();

	public class_310() {
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1060 method_1531() {
		return textureManager;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) screen.init(GUI_WIDTH, GUI_HEIGHT);
	}

	public void joinWorld() {
		field_1687 = new class_638();
		field_1724 = new class_746(1, UUID.randomUUID());
		field_1687.addEntity(field_1724);
	}

	public void tick() {
		for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
			listener.onEndTick(this);
		}
	}
}
