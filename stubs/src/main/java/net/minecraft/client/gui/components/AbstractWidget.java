// Stand-in for the game's widget base: a box that takes left presses and drags and draws its label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractWidget {
    private static final Font FONT = new Font();

    private final int x, y, width, height;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public int m_5711_() {
        return width;
    }

    public int m_93694_() {
        return height;
    }

    protected abstract String label();

    protected abstract void onClick(double mouseX);

    protected void onDrag(double mouseX) {
    }

    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280509_(x, y, x + width, y + height, 0xFF404040);
        guiGraphics.m_280137_(FONT, label(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    /**
     * There is no active or visible check and no click sound, both of which the game's widget has.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false;
        }
        onClick(mouseX);
        return true;
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            onDrag(mouseX);
        }
        return button == 0;
    }
}
