// Stand-in for Minecraft's SoundEvents: the door and gate sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12627_ = new SoundEvent("block.wooden_door.open");
    public static final SoundEvent f_12626_ = new SoundEvent("block.wooden_door.close");
    public static final SoundEvent f_11873_ = new SoundEvent("block.fence_gate.open");
    public static final SoundEvent f_11872_ = new SoundEvent("block.fence_gate.close");
}
