// Stand-in for Minecraft's Blocks: the blocks the flat world and the mod use.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

import java.util.Map;
import java.util.Set;

/**
 * Each block's collision here is a full-width slab of the given height, whereas in Minecraft the
 * chest's and brewing stand's shapes are narrower than the cell; powder snow here never collides.
 */
public class Blocks {
    public static final Block AIR = new Block("air", 0);
    public static final Block STONE = new Block("stone", 1);
    public static final Block WATER = new Block("water", 0, Set.of(), true, Map.of());
    public static final Block RAIL = new Block("rail", 0, Set.of(BlockTags.f_13054_), false, Map.of());
    public static final Block POWDER_SNOW = new PowderSnowBlock();
    public static final Block OAK_DOOR = new DoorBlock("oak_door", true);
    public static final Block IRON_DOOR = new DoorBlock("iron_door", false);
    public static final Block OAK_FENCE_GATE = new FenceGateBlock("oak_fence_gate");
    public static final Block RED_BED = new BedBlock("red_bed");
    public static final Block f_50091_ = new Block("crafting_table", 1); // CRAFTING_TABLE
    public static final Block f_50094_ = new Block("furnace", 1); // FURNACE
    public static final Block f_50620_ = new Block("blast_furnace", 1); // BLAST_FURNACE
    public static final Block f_50619_ = new Block("smoker", 1); // SMOKER
    public static final Block f_50087_ = new Block("chest", 0.875); // CHEST
    public static final Block f_50325_ = new Block("trapped_chest", 0.875); // TRAPPED_CHEST
    public static final Block f_50618_ = new Block("barrel", 1); // BARREL
    public static final Block f_50081_ = new Block("torch", 0); // TORCH
    public static final Block f_50681_ = new Block("lantern", 0.5); // LANTERN
    public static final Block f_50201_ = new Block("enchanting_table", 0.75); // ENCHANTING_TABLE
    public static final Block f_50255_ = new Block("brewing_stand", 0.875); // BREWING_STAND
}
