/*
 * Boots the client through Main.start in a game folder owned by the test, drives it with launcher
 * commands, and reads back the open screen and the text one render of it draws. Static helpers
 * write one-colour PNG files and call mixin handlers by reflection with hand-built callback
 * objects, so a test can check what a handler does without the Mixin runtime weaving it in.
 */
package com.github.dorraria.csat;

import com.github.dorraria.csat.mixin.ItemStackMixin;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Starts the game the way the launcher does, in a game folder of the test's own, and drives it with the launcher's commands
public final class Game {
    public final Main main;

    public Game(Path gameDir) {
        // Set before Main.start so the started game uses this folder; the property is JVM-wide, so
        // each new Game replaces the previous one's value.
        System.setProperty("fabric.gameDir", gameDir.toString());
        main = Main.start();
    }

    /**
     * Returns this so calls chain; an IOException from one command skips the remaining commands
     * and is rethrown unchecked.
     */
    public Game run(String... commands) {
        try {
            for (String command : commands) main.run(command);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public Screen screen() {
        return main.client.screen;
    }

    public Game click(String message) {
        // Clicks the centre of the first widget whose label matches exactly, e.g. x 100 width 60
        // and y 40 height 20 gives "click 130 50", with integer division rounding odd sizes down;
        // no match fails the test.
        AbstractWidget widget = screen().children().stream().filter(w -> w.getMessage().getString().equals(message)).findFirst().orElseThrow(() -> new AssertionError("No widget " + message));
        return run("click " + (widget.getX() + widget.getWidth() / 2) + " " + (widget.getY() + widget.getHeight() / 2));
    }

    public static Path picture(Path dir, String name, int width, int height, int argb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, argb);
        Path file = dir.resolve(name);
        ImageIO.write(image, "png", file.toFile());
        return file;
    }

    // What the ItemStack mixin makes getComponents return
    public static DataComponentMap components(ItemStack stack) {
        CallbackInfoReturnable<DataComponentMap> cir = new CallbackInfoReturnable<>(stack.getComponents());
        // The subclass answers getItem with the given stack's item, so the handler sees that stack
        // when it asks the mixin for its item.
        Game.call(new ItemStackMixin() {
            public Item getItem() {
                return stack.getItem();
            }
        }, "csat$overrideComponents", cir);
        return cir.getReturnValue();
    }

    // Calls a mixin handler the way the Mixin runtime does at its injection point
    public static Object call(Object mixin, String handler, Object... args) {
        // Climbs superclasses because tests pass anonymous subclasses, while getDeclaredMethods
        // lists only one class's own methods and the handler sits on the mixin class.
        for (Class<?> type = mixin.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                // Matching is by name alone, so the first method with that name is invoked and
                // args must fit its parameters.
                if (!method.getName().equals(handler)) continue;
                try {
                    method.setAccessible(true);
                    return method.invoke(mixin, args);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new AssertionError("No handler " + handler);
    }

    // Every text one render of the open screen draws
    public List<String> texts() {
        GuiGraphicsExtractor context = new GuiGraphicsExtractor(640, 360);
        screen().extractRenderState(context, 0, 0, 0);
        // The regex strips the two leading integer coordinates, e.g. "12 -4 Dune" becomes "Dune",
        // so tests compare labels, not positions.
        return context.texts.stream().map(t -> t.replaceFirst("^-?\\d+ -?\\d+ ", "")).toList();
    }
}
