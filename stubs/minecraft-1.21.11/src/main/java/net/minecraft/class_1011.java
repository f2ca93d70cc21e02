// Stand-in for Minecraft's NativeImage (class_1011): an ARGB picture in memory, unusable once closed.
package net.minecraft;

import java.awt.image.BufferedImage;

public final class class_1011 implements AutoCloseable {
	private final int width;
	private final int height;
	private int[] pixels;

	public class_1011(int width, int height, boolean useStb) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public int method_4307() {
		return width;
	}

	public int method_4323() {
		return height;
	}

	public void method_61941(int x, int y, int argb) {
		// There is no bounds check here: an x past the width wraps into the next row, where
		// NativeImage throws.
		allocated()[y * width + x] = argb;
	}

	public int method_61940(int x, int y) {
		return allocated()[y * width + x];
	}

	private int[] allocated() {
		if (pixels == null) throw new IllegalStateException("Image is not allocated.");
		return pixels;
	}

	BufferedImage toBufferedImage() {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, allocated(), 0, width);
		return image;
	}

	@Override
	public void close() {
		pixels = null;
	}
}
