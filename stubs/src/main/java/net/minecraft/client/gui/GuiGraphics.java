// Stand-in for the game's GUI renderer: draws into an image, with a blank placeholder for each texture.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage frame) {
        this.graphics = frame.createGraphics();
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280488_(font, text, centerX - graphics.getFontMetrics(font.awtFont).stringWidth(text) / 2, y, color);
    }

    /**
     * Unlike the game's drawString, no shadow is drawn; adding 8 moves y from the text's top to
     * the AWT baseline.
     */
    public void m_280488_(Font font, String text, int x, int y, int color) {
        graphics.setFont(font.awtFont);
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 8);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        m_280509_(x, y, x + width, y + height, 0xFF808080);
    }
}
