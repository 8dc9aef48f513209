// Stand-in for Forge's slider: the mouse's x across its width sets its value.
package net.minecraftforge.client.gui.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class ForgeSlider extends AbstractWidget {
    private final Component prefix, suffix;
    private final double minValue, maxValue, stepSize;
    private final int precision;
    private double value;

    /**
     * drawString is ignored, so the label always shows; the game's slider shows an empty label
     * when it is false.
     */
    public ForgeSlider(int x, int y, int width, int height, Component prefix, Component suffix, double minValue, double maxValue, double currentValue, double stepSize, int precision, boolean drawString) {
        super(x, y, width, height);
        this.prefix = prefix;
        this.suffix = suffix;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = currentValue;
        this.stepSize = stepSize;
        this.precision = precision;
    }

    public int getValueInt() {
        return (int) value;
    }

    @Override
    protected String label() {
        return prefix.getString() + String.format("%." + precision + "f", value) + suffix.getString();
    }

    @Override
    protected void onClick(double mouseX) {
        double fraction = Math.max(0, Math.min(1, (mouseX - m_252754_()) / (m_5711_() - 1)));
        value = minValue + Math.round(fraction * (maxValue - minValue) / stepSize) * stepSize;
    }

    @Override
    protected void onDrag(double mouseX) {
        onClick(mouseX);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        int handleX = m_252754_() + (int) ((value - minValue) / (maxValue - minValue) * (m_5711_() - 8));
        guiGraphics.m_280509_(handleX, m_252907_(), handleX + 8, m_252907_() + m_93694_(), 0x80FFFFFF);
    }
}
