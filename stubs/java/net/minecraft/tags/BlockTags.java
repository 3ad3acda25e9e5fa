// Stand-in for Minecraft's BlockTags: the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13095_ = new TagKey<>("wooden_doors");
    public static final TagKey<Block> f_13054_ = new TagKey<>("prevent_mob_spawning_inside");
}
