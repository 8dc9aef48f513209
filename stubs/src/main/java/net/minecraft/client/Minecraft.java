// Stand-in for the game: loads the mod, then turns typed lines into key and mouse input on a 480 by 270 GUI.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static final String COMMANDS = "Commands: key <KEY> [ctrl] | click <x> <y> [right] | drag <x1> <y1> <x2> <y2> | screenshot <file.png>";
    private static final int GUI_WIDTH = 480, GUI_HEIGHT = 270;
    private static Minecraft instance;

    public final File f_91069_;
    public final LocalPlayer f_91074_ = new LocalPlayer();
    public boolean controlDown;
    private final Font font = new Font();
    private Screen screen;
    private int mouseX, mouseY;

    private Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    /**
     * This stub prints every change and always lays the screen out on a fixed 480 by 270 GUI,
     * where the game takes the size from its window.
     */
    public void m_91152_(Screen newScreen) {
        screen = newScreen;
        if (newScreen == null) {
            System.out.println("Screen closed");
            return;
        }
        newScreen.init(font, GUI_WIDTH, GUI_HEIGHT);
        System.out.println("Opened " + newScreen.getClass().getSimpleName() + (newScreen.m_7043_() ? ", game paused" : ""));
    }

    private void pressKey(String name, boolean control) throws Exception {
        int key = name.equals("ESCAPE") ? GLFW.GLFW_KEY_ESCAPE : Character.toUpperCase(name.charAt(0));
        // Control counts as down only while this one typed key is handled, whereas the game's
        // hasControlDown reads the keyboard's live state.
        controlDown = control;
        if (screen != null) {
            screen.m_7933_(key, 0, control ? GLFW.GLFW_MOD_CONTROL : 0);
        } else {
            KeyMapping.click(key);
        }
        ModLoader.FORGE_BUS.post(new InputEvent.Key());
        controlDown = false;
    }

    // Presses the button at the first point, moves to the second in steps of a pixel, and releases it.
    private void useMouse(int x1, int y1, int x2, int y2, int button) {
        mouseX = x2;
        mouseY = y2;
        if (screen == null) {
            return;
        }
        screen.m_6375_(x1, y1, button);
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 1; i <= steps; i++) {
            screen.m_7979_(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, button, (x2 - x1) / (double) steps, (y2 - y1) / (double) steps);
        }
        screen.mouseReleased();
    }

    private void run(String typed) throws Exception {
        String line = typed.trim().replaceAll("\\s+", " ");
        String[] words = line.split(" ");
        if (line.matches("key ([A-Za-z0-9]|ESCAPE)( ctrl)?")) {
            pressKey(words[1], words.length > 2);
        } else if (line.matches("click \\d+ \\d+( right)?")) {
            int x = Integer.parseInt(words[1]), y = Integer.parseInt(words[2]);
            useMouse(x, y, x, y, words.length > 3 ? 1 : 0);
        } else if (line.matches("drag( \\d+){4}")) {
            useMouse(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), 0);
        } else if (line.matches("screenshot \\S+")) {
            BufferedImage frame = new BufferedImage(GUI_WIDTH, GUI_HEIGHT, BufferedImage.TYPE_INT_RGB);
            if (screen != null) {
                screen.m_88315_(new GuiGraphics(frame), mouseX, mouseY, 0);
            }
            ImageIO.write(frame, "png", new File(words[1]));
        } else {
            System.out.println(COMMANDS);
        }
    }

    // Arguments: the mod's jar or classes folder, and the game directory.
    public static void main(String[] args) throws Exception {
        instance = new Minecraft(new File(args[1]));
        ModLoader.load(Path.of(args[0]), instance.f_91069_.toPath());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            instance.run(line);
        }
    }
}
