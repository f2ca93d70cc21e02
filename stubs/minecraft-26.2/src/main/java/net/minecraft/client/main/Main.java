// Stand-in for Minecraft's client main class: starts the mods fabric.mod.json names, opens a level with one local player, then runs one command a line from standard input, each followed by a client tick.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Main {
    public final Minecraft client;
    private double mouseX;
    private double mouseY;

    private Main(Minecraft client) {
        this.client = client;
    }

    /**
     * Minecraft's Main parses launch options and opens a game window, but this runs one text
     * command per line. A command that throws is reported and skipped, and quit or the end of
     * input ends the loop.
     */
    public static void main(String[] args) throws IOException {
        Main game = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!game.run(line.trim())) {
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println("Could not run \"" + line + "\": " + e);
            }
        }
    }

    public static Main start() {
        KeyMapping.REGISTERED.clear();
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        Main game = new Main(new Minecraft());
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        KeyMapping.REGISTERED.forEach(key -> System.out.println("Key mapping: " + key));
        game.client.joinLevel();
        System.out.println("World open. Commands: press KEY, click X Y, down X Y, drag X Y, up X Y, scroll X Y AMOUNT, equip SLOT ITEM, screen, render FILE.png, quit");
        return game;
    }

    public boolean run(String command) throws IOException {
        String[] args = command.split("\\s+");
        Screen screen = client.screen;
        switch (args[0]) {
            case "quit" -> {
                return false;
            }
            case "press" -> {
                int key = args[1].equals("ESCAPE") ? 256 : args[1].matches("[A-Za-z]") ? Character.toUpperCase(args[1].charAt(0)) : Integer.parseInt(args[1]);
                if (screen == null) {
                    KeyMapping.click(key);
                } else if (key == 256) {
                    screen.onClose();
                }
            }
            case "click", "down", "drag", "up" -> {
                double x = Double.parseDouble(args[1]);
                double y = Double.parseDouble(args[2]);
                MouseButtonEvent event = new MouseButtonEvent(x, y, 0);
                if (screen != null) {
                    if (args[0].equals("click") || args[0].equals("down")) {
                        screen.mouseClicked(event, false);
                    }
                    if (args[0].equals("drag")) {
                        screen.mouseDragged(event, x - mouseX, y - mouseY);
                    }
                    if (args[0].equals("click") || args[0].equals("up")) {
                        screen.mouseReleased(event);
                    }
                }
                mouseX = x;
                mouseY = y;
            }
            case "scroll" -> {
                mouseX = Double.parseDouble(args[1]);
                mouseY = Double.parseDouble(args[2]);
                if (screen != null) {
                    screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(args[3]));
                }
            }
            case "equip" -> client.player.setItemSlot(EquipmentSlot.valueOf(args[1].toUpperCase(Locale.ROOT)), new ItemStack(Items.byId(args[2])));
            case "screen" -> {
                if (screen == null) {
                    System.out.println("No screen open");
                } else {
                    System.out.println(screen.getClass().getName() + " \"" + screen.getTitle().getString() + "\"");
                    for (AbstractWidget widget : screen.children()) {
                        System.out.println("  widget " + widget);
                    }
                    for (String text : render(screen).texts) {
                        System.out.println("  text " + text);
                    }
                }
            }
            case "render" -> {
                ImageIO.write(render(screen).image, "png", new File(args[1]));
                System.out.println("Wrote " + args[1]);
            }
            default -> System.out.println("Unknown command: " + command);
        }
        // Each command, even an unknown one, is followed by exactly one end-of-tick event, so
        // listeners see one tick per input line rather than 20 per second.
        client.tick();
        return true;
    }

    private GuiGraphicsExtractor render(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        graphics.fill(0, 0, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT, 0xFF30402A);
        if (screen != null) {
            screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0);
        }
        return graphics;
    }
}
