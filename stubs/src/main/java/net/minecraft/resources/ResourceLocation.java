// Stand-in for the game's resource names.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
}
