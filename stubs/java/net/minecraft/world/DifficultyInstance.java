// Stand-in for Minecraft's DifficultyInstance (the flat world is always normal difficulty).
package net.minecraft.world;

public class DifficultyInstance {}
