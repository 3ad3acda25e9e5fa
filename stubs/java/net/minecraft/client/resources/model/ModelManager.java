// Stand-in for Minecraft's ModelManager (nothing is drawn).
package net.minecraft.client.resources.model;

public class ModelManager {}
