/*
 * Picks ground-level positions for patrol spawns. findSpawnPosition samples random points on a
 * ring around a player and returns null if none qualifies. findNearbySpawnPosition scatters squad
 * members around an anchor and falls back to the anchor itself. Both take the top of each sampled
 * column, ignoring leaves, and accept it only if isValidSpawn approves both that block and the one
 * above.
 */
package com.prilatro.tachostiles.common.spawn.patrol;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class PatrolPositionHelper {

    /**
     * Caps findSpawnPosition at eight sampled columns per call.
     */
    private static final int MAX_ATTEMPTS = 8;
    // How many attempts to make when finding a slightly-nearby position for a
    // patrol group member, before giving up and letting them share a position.
    private static final int MEMBER_OFFSET_ATTEMPTS = 4;

    public static BlockPos findSpawnPosition(ServerLevel level, ServerPlayer player, int minDistance, int maxDistance, RandomSource random, EntityType<?> entityType) {
        for (int i = 0; i < MAX_ATTEMPTS; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            // With min 24 and max 48 the bound is 25, so dist runs from 24 to 48. Math.max keeps
            // the bound at least 1, so a max below min yields exactly min.
            int dist = minDistance + random.m_188503_(Math.max(1, maxDistance - minDistance + 1));

            // Rounding each coordinate onto the block grid lets the true distance differ from dist
            // by under a block.
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * dist);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * dist);

            // A column that fails this check is skipped, but it still uses up one of the attempts.
            if (!level.m_46832_(new BlockPos(x, 0, z), new BlockPos(x, 0, z))) {
                continue;
            }

            BlockPos surface = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, level.m_141937_(), z)
            );

            if (isValidSpawn(level, surface, entityType)) {
                return surface;
            }
        }

        return null;
    }

    // Tries to find a valid spawn position near `anchor`, within `radius` blocks
    // on the X/Z plane. If nothing is found, falls back to the anchor itself so
    // the caller always has somewhere to place the entity.
    public static BlockPos findNearbySpawnPosition(ServerLevel level, BlockPos anchor, int radius, RandomSource random, EntityType<?> entityType) {
        for (int i = 0; i < MEMBER_OFFSET_ATTEMPTS; i++) {
            // With radius 2 the bound is 5, so each offset falls between -2 and 2.
            int dx = random.m_188503_(radius * 2 + 1) - radius;
            int dz = random.m_188503_(radius * 2 + 1) - radius;

            // A zero offset would land on the anchor, so it is skipped, though it still spends an
            // attempt.
            if (dx == 0 && dz == 0) {
                continue;
            }

            int x = anchor.m_123341_() + dx;
            int z = anchor.m_123343_() + dz;

            if (!level.m_46832_(new BlockPos(x, 0, z), new BlockPos(x, 0, z))) {
                continue;
            }

            BlockPos surface = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, level.m_141937_(), z)
            );

            if (isValidSpawn(level, surface, entityType)) {
                return surface;
            }
        }

        return anchor;
    }

    private static boolean isValidSpawn(ServerLevel level, BlockPos pos, EntityType<?> entityType) {
        if (!isValidEmptySpawnBlock(level, pos, entityType)) return false;
        // The head block above must pass the same checks as the feet block.
        if (!isValidEmptySpawnBlock(level, pos.m_7494_(), entityType)) return false;

        return true;
    }

    private static boolean isValidEmptySpawnBlock(ServerLevel level, BlockPos pos, EntityType<?> entityType) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60838_(level, pos)) return false;
        if (state.m_60803_()) return false;
        if (!state.m_60819_().m_76178_()) return false;
        if (state.m_204336_(BlockTags.f_13054_)) return false;

        if (entityType.m_20630_(state)) return false;

        return true;
    }
}
