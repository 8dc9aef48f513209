// Stand-in for the game's player: prints the chat lines it is sent.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[Chat] " + message.getString());
    }
}
