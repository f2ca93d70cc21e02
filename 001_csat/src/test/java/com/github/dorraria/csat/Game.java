/*
 * Starts a game client in a folder the test chooses and drives it. Commands go to main.run,
 * widgets are found by their message and clicked, and rendered texts are collected with their
 * leading coordinates removed. Static helpers write one-colour PNGs and call mixin handlers by
 * reflection on anonymous mixin subclasses.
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

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_9323;
import net.minecraft.client.main.Main;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Starts the game the way the launcher does, in a game folder of the test's own, and drives it with the launcher's commands
public final class Game {
	public final Main main;

	public Game(Path gameDir) {
		System.setProperty("fabric.gameDir", gameDir.toString());
		main = Main.start();
	}

	/**
	 * An IOException is rethrown unchecked, and this is returned so that tests can chain commands
	 * and clicks.
	 */
	public Game run(String... commands) {
		try {
			for (String command : commands) main.run(command);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public class_437 screen() {
		return main.client.field_1755;
	}

	public Game click(String message) {
		// The first child whose message matches exactly is clicked, so repeated clicks on one
		// label hit the same widget; if nothing matches, the test fails. The click point adds half
		// of two size values to the widget's position.
		class_339 widget = screen().children().stream().filter(w -> w.method_25369().getString().equals(message)).findFirst().orElseThrow(() -> new AssertionError("No widget " + message));
		return run("click " + (widget.method_46426() + widget.method_25368() / 2) + " " + (widget.method_46427() + widget.method_25364() / 2));
	}

	public static Path picture(Path dir, String name, int width, int height, int argb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, argb);
		Path file = dir.resolve(name);
		ImageIO.write(image, "png", file.toFile());
		return file;
	}

	// What the ItemStack mixin makes getComponents return
	public static class_9323 components(class_1799 stack) {
		// The return value is seeded with stack.method_57353(), and whatever the handler sets is
		// read back from cir.
		CallbackInfoReturnable<class_9323> cir = new CallbackInfoReturnable<>(stack.method_57353());
		// The handler runs on this anonymous ItemStackMixin, whose method_7909 forwards to the
		// real stack.
		Game.call(new ItemStackMixin() {
			public class_1792 method_7909() {
				return stack.method_7909();
			}
		}, "csat$overrideComponents", cir);
		return cir.getReturnValue();
	}

	// Calls a mixin handler the way the Mixin runtime does at its injection point
	public static Object call(Object mixin, String handler, Object... args) {
		// The walk goes up from the runtime class because handlers are declared on the mixin
		// class, not on the anonymous subclass passed in; the first method with that name is
		// invoked, whatever its parameters.
		for (Class<?> type = mixin.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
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
		class_332 context = new class_332(640, 360);
		screen().method_25394(context, 0, 0, 0);
		// Each recorded text begins with two integers, which may be negative; "12 -4 Apply"
		// becomes "Apply".
		return context.texts.stream().map(t -> t.replaceFirst("^-?\\d+ -?\\d+ ", "")).toList();
	}
}
