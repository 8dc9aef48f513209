// Stand-in for the game's click event in chat text.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { OPEN_FILE }
}
