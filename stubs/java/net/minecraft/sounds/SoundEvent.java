// Stand-in for Minecraft's SoundEvent: a named sound (nothing is played).
package net.minecraft.sounds;

public record SoundEvent(String name) {}
