// Stand-in for Minecraft's PowderSnowBlock: no collision, so a mob sinks into it.
package net.minecraft.world.level.block;

public class PowderSnowBlock extends Block {
    public PowderSnowBlock() { super("powder_snow", 0); }
}
