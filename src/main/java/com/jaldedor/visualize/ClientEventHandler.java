/*
 * Listens for client key input on the Forge event bus and opens a new CanvasScreen whenever the
 * OPEN_CANVAS mapping reports a press; the earlier drawing reappears because the canvas grid is
 * static.
 */
package com.jaldedor.visualize;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "visualize", value = Dist.CLIENT)
public class ClientEventHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (KeyBindings.OPEN_CANVAS.m_90859_()) {
            Minecraft.m_91087_().m_91152_(new CanvasScreen());
        }
    }
}
