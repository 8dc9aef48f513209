/*
 * Defines the mapping that opens the drawing canvas, bound by default to the O key under its own
 * category, and registers it when the mod-bus RegisterKeyMappingsEvent fires on the client.
 * ClientEventHandler checks this same static instance on each key event.
 */
package com.jaldedor.visualize;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "visualize", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeyBindings {
    public static final KeyMapping OPEN_CANVAS = new KeyMapping(
            "key.visualize.open_canvas", // Translation key
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O,             // Default key
            "category.visualize"         // Category
    );

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_CANVAS);
    }
}
