// Stand-in for Minecraft's ItemInHandRenderer (nothing is drawn).
package net.minecraft.client.renderer;

public class ItemInHandRenderer {}
