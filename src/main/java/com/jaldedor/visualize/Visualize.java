/*
 * Constructing the mod registers Config.SPEC as a client config with Forge's loading context.
 */
package com.jaldedor.visualize;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("visualize")
public class Visualize {
    public Visualize() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
    }
}
