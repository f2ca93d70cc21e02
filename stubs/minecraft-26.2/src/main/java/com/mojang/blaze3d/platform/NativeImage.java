// Stand-in for Minecraft's NativeImage: an ARGB picture in memory, unusable once closed.
package com.mojang.blaze3d.platform;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * There is no bounds check here, so an x past the width spills into the next row, where
     * Minecraft's NativeImage throws.
     */
    public void setPixel(int x, int y, int argb) {
        allocated()[y * width + x] = argb;
    }

    public int getPixel(int x, int y) {
        return allocated()[y * width + x];
    }

    private int[] allocated() {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
