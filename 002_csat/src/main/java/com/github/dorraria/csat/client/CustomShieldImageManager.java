/*
 * Reads a picture the player picks (PNG, JPEG or GIF) into a static list of fully composed frames
 * and copies the file into the mod's config folder. From the current frame it builds two dynamic
 * textures and registers them with the texture manager: the whole picture with brightness applied,
 * and a 128x256 shield face. storeImage and loadTexture both go through setFrames, which restarts
 * the animation and marks the face stale. ensureShieldTextureReady then rebuilds the face lazily,
 * while tickAnimation moves GIFs on by their frame delays and rebuilds both textures. All state is
 * static, so one picture is shared by every caller.
 */
package com.github.dorraria.csat.client;

import com.github.dorraria.csat.config.CsatConfig;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Keeps the imported shield picture and builds the two textures made from it: the whole picture for the
 * image editor, and the shield face the in-world shield quad samples.
 */
public class CustomShieldImageManager {
    /** The composed shield-face texture; u runs left to right and v bottom to top, as the shield quad maps them. */
    public static final Identifier TEXTURE_ID = Identifier.fromNamespaceAndPath("csat", "custom_shield");
    /** The whole picture, brightness applied, as the image editor shows it. */
    public static final Identifier SOURCE_TEXTURE_ID = Identifier.fromNamespaceAndPath("csat", "custom_shield_source");

    // The shield face texture is 1:2, like the editor's 88x176 face
    private static final int FACE_WIDTH = 128;
    private static final int FACE_HEIGHT = 256;

    /**
     * Each entry is already composited to full canvas size, so any frame can be shown alone. Entry
     * 0 supplies the width, height and aspect ratio. An empty list means no picture is loaded, and
     * every builder returns early in that case.
     */
    private static final List<Frame> frames = new ArrayList<>();
    /**
     * Index into frames of the picture both textures are built from; tickAnimation wraps it back
     * to 0 after the last frame.
     */
    private static int currentFrame = 0;
    /**
     * Wall-clock milliseconds at which the current frame began showing; tickAnimation compares it
     * with that frame's delay.
     */
    private static long frameShownAt = 0L;
    /**
     * Cleared by setFrames and set by refreshTexture, so ensureShieldTextureReady builds the face
     * at most once per loaded picture.
     */
    private static boolean shieldTextureBuilt = false;
    /**
     * Message for the most recent failure, read through getLastError.
     */
    private static String lastError = "";
    private static String lastImportedFileName = "";

    /**
     * One composed frame and how long it stays on screen, in milliseconds.
     */
    private record Frame(BufferedImage image, int delayMs) {
    }

    /**
     * The filter strings live on the LWJGL memory stack and are freed when the try block ends, so
     * the dialog must run inside it. A cancelled dialog gives null, which storeImage reports as
     * "No image selected".
     */
    public static boolean chooseAndStoreImage() {
        String chosen;
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // One pointer slot for each of the four patterns; flip resets the position so the
            // dialog reads all four.
            PointerBuffer filters = stack.mallocPointer(4);
            filters.put(stack.UTF8("*.png")).put(stack.UTF8("*.jpg")).put(stack.UTF8("*.jpeg")).put(stack.UTF8("*.gif")).flip();
            chosen = TinyFileDialogs.tinyfd_openFileDialog("Choose a shield picture", "", filters, "Images (png, jpg, jpeg, gif)", false);
        }
        return storeImage(chosen);
    }

    /**
     * Takes the file dialog's answer: copies the picture into {@code config/csat/} and loads it.
     *
     * @return false, with the last error set, when nothing was chosen or the file is not a readable image
     */
    public static boolean storeImage(String chosenPath) {
        if (chosenPath == null || chosenPath.isBlank()) {
            lastError = "No image selected";
            return false;
        }
        Path source = Path.of(chosenPath);
        String fileName = source.getFileName().toString();
        // The file is decoded before anything is copied, so an unreadable file never reaches the
        // config folder.
        List<Frame> read = readFrames(source);
        if (read == null) {
            lastError = "Could not read image: " + fileName;
            return false;
        }
        try {
            Files.createDirectories(imageDir());
            // A file with the same name replaces the earlier copy; loadTexture later finds the
            // picture by this bare file name.
            Files.copy(source, imageDir().resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            lastError = "Could not copy image: " + fileName;
            return false;
        }
        setFrames(read);
        lastImportedFileName = fileName;
        return true;
    }

    /**
     * Restores a previously imported picture by name. If it cannot be read, the frames are emptied
     * rather than kept, so hasLoadedImage turns false and both texture builders do nothing.
     */
    public static void loadTexture(String fileName) {
        List<Frame> read = readFrames(imageDir().resolve(fileName));
        if (read == null) {
            lastError = "Could not read image: " + fileName;
        }
        setFrames(read == null ? List.of() : read);
    }

    private static Path imageDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("csat");
    }

    /**
     * Only the face is marked stale here; the source texture is rebuilt only when
     * prepareSourceTexture or tickAnimation runs.
     */
    private static void setFrames(List<Frame> read) {
        frames.clear();
        frames.addAll(read);
        currentFrame = 0;
        frameShownAt = System.currentTimeMillis();
        shieldTextureBuilt = false;
    }

    // Every frame of an animated GIF, each drawn over the one before; null when the file is not a readable image
    private static List<Frame> readFrames(Path file) {
        List<Frame> read = new ArrayList<>();
        try (ImageInputStream in = ImageIO.createImageInputStream(file.toFile())) {
            // createImageInputStream returns null when no stream can be made for the file, which
            // is treated like a file no reader accepts.
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) return null;
            ImageReader reader = readers.next();
            reader.setInput(in);
            BufferedImage previous = null;
            // Passing true lets the reader scan the whole file to count frames; a still image
            // gives one frame.
            for (int i = 0; i < reader.getNumImages(true); i++) {
                BufferedImage frame = reader.read(i);
                int left = 0;
                int top = 0;
                // Used for still images and for GIF frames that have no graphic control extension.
                int delayMs = 100;
                if ("gif".equalsIgnoreCase(reader.getFormatName())) {
                    IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                    IIOMetadataNode descriptor = (IIOMetadataNode) tree.getElementsByTagName("ImageDescriptor").item(0);
                    left = Integer.parseInt(descriptor.getAttribute("imageLeftPosition"));
                    top = Integer.parseInt(descriptor.getAttribute("imageTopPosition"));
                    IIOMetadataNode control = (IIOMetadataNode) tree.getElementsByTagName("GraphicControlExtension").item(0);
                    // GIF delays are in hundredths of a second and are raised to at least 1. For
                    // example, delayTime 5 gives 50 ms, and delayTime 0 gives 10 ms.
                    if (control != null) delayMs = Math.max(1, Integer.parseInt(control.getAttribute("delayTime"))) * 10;
                }
                // The first frame fixes the canvas size and later frames keep it. Each new frame
                // is drawn at its GIF offset over a copy of the previous composite, so partial GIF
                // frames pile up into whole pictures.
                BufferedImage canvas = previous != null ? previous : frame;
                BufferedImage composed = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics = composed.createGraphics();
                graphics.drawImage(previous, 0, 0, null);
                graphics.drawImage(frame, left, top, null);
                graphics.dispose();
                read.add(new Frame(composed, delayMs));
                previous = composed;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        // A file that decodes to zero frames is treated as unreadable.
        return read.isEmpty() ? null : read;
    }

    public static boolean hasLoadedImage() {
        return !frames.isEmpty();
    }

    public static int getImageWidth() {
        return frames.isEmpty() ? 0 : frames.get(0).image().getWidth();
    }

    public static int getImageHeight() {
        return frames.isEmpty() ? 0 : frames.get(0).image().getHeight();
    }

    /**
     * Falls back to 1.0 with no picture, so no division by zero happens; a 200x100 picture gives
     * 2.0.
     */
    public static double getImageAspectRatio() {
        return frames.isEmpty() ? 1.0 : (double) getImageWidth() / getImageHeight();
    }

    public static String getLastError() {
        return lastError;
    }

    public static String getLastImportedFileName() {
        return lastImportedFileName;
    }

    /**
     * Builds a texture the same size as the picture from the current frame, re-registering it
     * under SOURCE_TEXTURE_ID on every call.
     */
    public static void prepareSourceTexture(double brightness) {
        if (frames.isEmpty()) return;
        BufferedImage picture = frames.get(currentFrame).image();
        NativeImage image = new NativeImage(picture.getWidth(), picture.getHeight(), false);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                image.setPixel(x, y, brighten(picture.getRGB(x, y), brightness));
            }
        }
        register(SOURCE_TEXTURE_ID, image);
    }

    // Places the picture on the shield face as the editor shows it; v runs bottom to top, so row 0 is the bottom of the face
    public static void refreshTexture(CsatConfig.ShieldImageData shieldImage) {
        if (frames.isEmpty()) return;
        BufferedImage picture = frames.get(currentFrame).image();
        // The scale is relative to the face height, and the width follows the picture's aspect
        // ratio. At scale 1 a 200x100 picture becomes 256 tall and 512 wide.
        double height = FACE_HEIGHT * shieldImage.scale;
        double width = height * getImageAspectRatio();
        // An offset of 1 moves the picture's centre by half the face, so ±1 puts it on an edge.
        // With offsets 0 and the 512x256 example, left is 64 - 256 = -192 and top is 128 - 128 =
        // 0.
        double left = FACE_WIDTH / 2.0 + shieldImage.offsetX * (FACE_WIDTH / 2.0) - width / 2.0;
        double top = FACE_HEIGHT / 2.0 + shieldImage.offsetY * (FACE_HEIGHT / 2.0) - height / 2.0;
        NativeImage image = new NativeImage(FACE_WIDTH, FACE_HEIGHT, false);
        for (int y = 0; y < FACE_HEIGHT; y++) {
            // Samples at pixel centres and flips rows. For example, at y 0 with top 0 and height
            // 256, a 100-row picture gives floor(255.5 / 256 * 100) = 99, its bottom row.
            int sourceY = (int) Math.floor((FACE_HEIGHT - y - 0.5 - top) / height * picture.getHeight());
            for (int x = 0; x < FACE_WIDTH; x++) {
                // In the same example, x 0 maps to floor((0.5 + 192) / 512 * 200) = 75.
                int sourceX = (int) Math.floor((x + 0.5 - left) / width * picture.getWidth());
                boolean inside = sourceX >= 0 && sourceY >= 0 && sourceX < picture.getWidth() && sourceY < picture.getHeight();
                // Face pixels outside the picture are left fully transparent (0).
                image.setPixel(x, y, inside ? brighten(picture.getRGB(sourceX, sourceY), shieldImage.brightness) : 0);
            }
        }
        register(TEXTURE_ID, image);
        shieldTextureBuilt = true;
    }

    /**
     * Returns false when there is no picture to show; otherwise builds the face if it is stale and
     * returns true.
     */
    public static boolean ensureShieldTextureReady(CsatConfig.ShieldImageData shieldImage) {
        if (frames.isEmpty()) return false;
        if (!shieldTextureBuilt) refreshTexture(shieldImage);
        return true;
    }

    /**
     * Advances at most one frame per call, so after a long pause it resumes at the next frame and
     * does not skip ahead. Both textures are rebuilt so the editor and the shield show the same
     * frame.
     */
    public static void tickAnimation(CsatConfig.ShieldImageData shieldImage) {
        if (frames.size() < 2) return;
        long now = System.currentTimeMillis();
        if (now - frameShownAt < frames.get(currentFrame).delayMs()) return;
        currentFrame = (currentFrame + 1) % frames.size();
        frameShownAt = now;
        prepareSourceTexture(shieldImage.brightness);
        refreshTexture(shieldImage);
    }

    private static void register(Identifier id, NativeImage image) {
        // Each call wraps the image in a new DynamicTexture registered under the same id.
        Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(id::toString, image));
    }

    /**
     * Multiplies each colour channel by brightness, caps it at 255 and keeps alpha unchanged. For
     * example, 0xFFC86420 at 1.5 gives 300→255, 150 and 48, which is 0xFFFF9630.
     */
    private static int brighten(int argb, double brightness) {
        int red = (int) Math.min(255, Math.round(((argb >> 16) & 0xFF) * brightness));
        int green = (int) Math.min(255, Math.round(((argb >> 8) & 0xFF) * brightness));
        int blue = (int) Math.min(255, Math.round((argb & 0xFF) * brightness));
        return (argb & 0xFF000000) | red << 16 | green << 8 | blue;
    }
}
