// Stand-in for Minecraft's Minecraft: the level, the local player, the open screen at the 640x360 GUI size, the font and the textures.
package net.minecraft.client;

import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static Minecraft instance;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    private final TextureManager textureManager = new TextureManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // The screen always gets the fixed 640x360 size here, where Minecraft uses the
            // window's scaled GUI size.
            screen.init(GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void joinLevel() {
        level = new ClientLevel();
        player = new LocalPlayer(1, UUID.randomUUID());
        level.addEntity(player);
    }

    public void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }
}
