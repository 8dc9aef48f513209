/*
 * Declares one config string, drawingSavePath, defaulting to "Default", and on each config load
 * event copies it into the static drawingSavePath field, mapping "Default" in any letter case to
 * "visualize-drawings". The field stays null until the first load, and CanvasScreen's save falls
 * back to the same folder name in that case. Static fields initialise in order, so the entry is
 * defined before SPEC is built.
 */
package com.jaldedor.visualize;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "visualize", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.ConfigValue<String> DRAWING_SAVE_PATH = BUILDER
            .comment(
                    "The directory where drawings are saved, relative to the game directory.",
                    "If set to 'Default', it will save to a folder named 'visualize-drawings'.",
                    "Example: 'my-art' will save to '.minecraft/my-art'"
            )
            .define("drawingSavePath", "Default");

    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static String drawingSavePath;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        String path = DRAWING_SAVE_PATH.get();
        if (path.equalsIgnoreCase("Default")) {
            drawingSavePath = "visualize-drawings";
        } else {
            drawingSavePath = path;
        }
    }
}
