// Stand-in for Minecraft's DrawContext (class_332): draws fills, text and blits of registered textures into a picture, and keeps each text it draws with its position.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final BufferedImage image;
	public final List<String> texts = new ArrayList<>();
	private final Graphics2D graphics;

	public class_332(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		graphics = image.createGraphics();
		// Text is drawn with an AWT monospaced font, not the game's font.
		graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
	}

	public void method_25294(int x1, int y1, int x2, int y2, int argb) {
		graphics.setColor(new Color(argb, true));
		graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void method_51433(class_327 font, String text, int x, int y, int argb, boolean shadow) {
		texts.add(x + " " + y + " " + text);
		if (shadow) {
			graphics.setColor(new Color((argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2), true));
			graphics.drawString(text, x + 1, y + 9);
		}
		graphics.setColor(new Color(argb, true));
		graphics.drawString(text, x, y + 8);
	}

	public void method_51439(class_327 font, class_2561 text, int x, int y, int argb, boolean shadow) {
		method_51433(font, text.getString(), x, y, argb, shadow);
	}

	public void method_25300(class_327 font, String text, int centerX, int y, int argb) {
		method_51433(font, text, centerX - font.method_1727(text) / 2, y, argb, true);
	}

	public void method_70845(class_2960 texture, int x1, int y1, int x2, int y2, float u1, float u2, float v1, float v2) {
		// Only dynamic textures are drawn. Any other or missing texture is skipped silently, where
		// the game would draw it.
		if (!(class_310.method_1551().method_1531().method_4619(texture) instanceof class_1043 dynamic)) return;
		BufferedImage source = dynamic.method_4525().toBufferedImage();
		int w = source.getWidth();
		int h = source.getHeight();
		graphics.drawImage(source, x1, y1, x2, y2, Math.round(u1 * w), Math.round(v1 * h), Math.round(u2 * w), Math.round(v2 * h), null);
	}
}
