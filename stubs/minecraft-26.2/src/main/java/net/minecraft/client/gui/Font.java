// Stand-in for Minecraft's Font: every character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / CHAR_WIDTH)));
    }
}
