// Stand-in for Minecraft's client main class: starts the mods fabric.mod.json names, opens a world with one local player, then runs one command a line from standard input, each followed by a client tick.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

public class Main {
	public final class_310 client;
	private double mouseX;
	private double mouseY;

	private Main(class_310 client) {
		this.client = client;
	}

	/**
	 * Unlike the game's main, which parses launch arguments and runs the client, this reads
	 * commands from standard input until quit or end of input. A command that throws is reported,
	 * and the loop goes on.
	 */
	public static void main(String[] args) throws IOException {
		Main game = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if (!game.run(line.trim())) return;
			} catch (RuntimeException e) {
				System.out.println("Could not run \"" + line + "\": " + e);
			}
		}
	}

	public static Main start() {
		class_304.REGISTERED.clear();
		ClientTickEvents.END_CLIENT_TICK.listeners().clear();
		Main game = new Main(new class_310());
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		class_304.REGISTERED.forEach(key -> System.out.println("Key binding: " + key));
		game.client.joinWorld();
		System.out.println("World open. Commands: press KEY, click X Y, down X Y, drag X Y, up X Y, scroll X Y AMOUNT, equip SLOT ITEM, screen, render FILE.png, quit");
		return game;
	}

	public boolean run(String command) throws IOException {
		String[] args = command.split("\\s+");
		class_437 screen = client.field_1755;
		switch (args[0]) {
			case "quit" -> {
				return false;
			}
			case "press" -> {
				int key = args[1].equals("ESCAPE") ? 256 : args[1].matches("[A-Za-z]") ? Character.toUpperCase(args[1].charAt(0)) : Integer.parseInt(args[1]);
				if (screen == null) class_304.press(key);
				else if (key == 256) screen.method_25419();
			}
			case "click", "down", "drag", "up" -> {
				double x = Double.parseDouble(args[1]);
				double y = Double.parseDouble(args[2]);
				class_11909 click = new class_11909(x, y, 0);
				if (screen != null) {
					if (args[0].equals("click") || args[0].equals("down")) screen.method_25402(click, false);
					if (args[0].equals("drag")) screen.method_25403(click, x - mouseX, y - mouseY);
					if (args[0].equals("click") || args[0].equals("up")) screen.method_25406(click);
				}
				mouseX = x;
				mouseY = y;
			}
			case "scroll" -> {
				mouseX = Double.parseDouble(args[1]);
				mouseY = Double.parseDouble(args[2]);
				if (screen != null) screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(args[3]));
			}
			case "equip" -> {
				class_1304 slot = Arrays.stream(class_1304.values()).filter(s -> s.slotName.equals(args[1])).findFirst().orElseThrow();
				client.field_1724.method_5673(slot, new class_1799(class_1802.byId(args[2])));
			}
			case "screen" -> {
				if (screen == null) {
					System.out.println("No screen open");
				} else {
					System.out.println(screen.getClass().getName() + " \"" + screen.method_25440().getString() + "\"");
					for (class_339 widget : screen.children()) System.out.println("  widget " + widget);
					for (String text : render(screen).texts) System.out.println("  text " + text);
				}
			}
			case "render" -> {
				ImageIO.write(render(screen).image, "png", new File(args[1]));
				System.out.println("Wrote " + args[1]);
			}
			default -> System.out.println("Unknown command: " + command);
		}
		// Every command that returns normally, apart from quit, is followed by exactly one client
		// tick.
		client.tick();
		return true;
	}

	private class_332 render(class_437 screen) {
		class_332 context = new class_332(class_310.GUI_WIDTH, class_310.GUI_HEIGHT);
		context.method_25294(0, 0, class_310.GUI_WIDTH, class_310.GUI_HEIGHT, 0xFF30402A);
		if (screen != null) screen.method_25394(context, (int) mouseX, (int) mouseY, 0);
		return context;
	}
}
