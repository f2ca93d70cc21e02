// Stand-in for Minecraft's GuiGraphicsExtractor: draws fills, text and blits of registered textures into a picture, and keeps each text it draws with its position.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    /**
     * The font argument is ignored: text is drawn with a 10-point AWT monospace font, where
     * Minecraft draws the given font's glyphs.
     */
    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(x + " " + y + " " + text);
        if (dropShadow) {
            graphics.setColor(new Color((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), true));
            graphics.drawString(text, x + 1, y + 9);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 8);
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color, true);
    }

    public void centeredText(Font font, String text, int centerX, int y, int color) {
        text(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {
        if (!(Minecraft.getInstance().getTextureManager().getTexture(texture) instanceof DynamicTexture dynamic)) {
            return;
        }
        NativeImage pixels = dynamic.getPixels();
        int w = pixels.getWidth();
        int h = pixels.getHeight();
        BufferedImage source = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                source.setRGB(x, y, pixels.getPixel(x, y));
            }
        }
        graphics.drawImage(source, x0, y0, x1, y1, Math.round(u0 * w), Math.round(v0 * h), Math.round(u1 * w), Math.round(v1 * h), null);
    }
}
