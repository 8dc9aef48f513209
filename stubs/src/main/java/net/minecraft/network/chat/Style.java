// Stand-in for the game's text style: keeps the click event; a printed line shows no underline.
package net.minecraft.network.chat;

public class Style {
    ClickEvent clickEvent;

    public Style m_131162_(Boolean underlined) {
        return this;
    }

    public Style m_131142_(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }
}
