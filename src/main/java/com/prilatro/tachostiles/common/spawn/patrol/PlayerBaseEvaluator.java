package com.prilatro.tachostiles.common.spawn.patrol;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;

/**
 * Heuristic scan for "player has built here". Beds, doors and a handful
 * of building-indicator blocks within {@link #SCAN_RADIUS_XZ} of the
 * center each count as a hit; enough hits trigger a 'true' result.
 *
 * The scan steps every other block.
 */
public class PlayerBaseEvaluator {

    private static final int SCAN_RADIUS_XZ  = 8;
    private static final int SCAN_RADIUS_Y   = 3;
    private static final int SCAN_STEP       = 2;

    /** Indicator blocks that count as a hit alongside beds and doors. */
    private static final Set<Block> INDICATOR_BLOCKS = Set.of(
            Blocks.f_50091_,
            Blocks.f_50094_,
            Blocks.f_50620_,
            Blocks.f_50619_,
            Blocks.f_50087_,
            Blocks.f_50325_,
            Blocks.f_50618_,
            Blocks.f_50081_,
            Blocks.f_50681_,
            Blocks.f_50201_,
            Blocks.f_50255_
    );

    /** If the scan finds at least this many hits, it's a base. */
    private static final int SAFETY_THRESHOLD = 4;

    /**
     * Returns false when fewer than four hits are found.
     */
    public static boolean isNearPlayerBase(ServerLevel level, BlockPos center) {
        int score = 0;
        for (int dx = -SCAN_RADIUS_XZ; dx <= SCAN_RADIUS_XZ; dx += SCAN_STEP) {
            for (int dz = -SCAN_RADIUS_XZ; dz <= SCAN_RADIUS_XZ; dz += SCAN_STEP) {
                // Vertical offsets are -2, 0 and 2, so the center's own layer is sampled.
                // With 9 x 9 x 3 steps, at most 243 positions are checked.
                for (int dy = -(SCAN_RADIUS_Y / SCAN_STEP) * SCAN_STEP; dy <= SCAN_RADIUS_Y; dy += SCAN_STEP) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    Block b = level.m_8055_(p).m_60734_();

                    if (b instanceof BedBlock || b instanceof DoorBlock || INDICATOR_BLOCKS.contains(b)) {
                        // Returns as soon as the fourth hit is found, so the rest of the scan is
                        // skipped. Each sampled position counts once, even if several belong to
                        // one structure.
                        if (++score >= SAFETY_THRESHOLD) return true;
                    }
                }
            }
        }
        return false;
    }
}
