package com.prilatro.tachostiles.common.spawn.patrol;

import com.prilatro.tachostiles.Config;
import com.prilatro.tachostiles.TaCZHostiles;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.prilatro.tachostiles.common.registry.EntityTypeRegistry;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;

/**
 * Driven once per server tick for each level. Each tick it checks the gamerule and then evaluates
 * every player in that level against that level's saved data.
 */
public class HostilePatrolSpawner {

    private static final int HEARTBEAT_INTERVAL = 1200;

    public static void tick(ServerLevel level) {
        try {
            // The rule is read before the heartbeat, so the heartbeat still logs and reports the
            // flag while patrols are disabled.
            boolean enabled = level.m_46469_().m_46207_(PatrolGameRules.SPAWN_HOSTILE_PATROLS);

            // Keepalive log so we can confirm the spawner is wired up and ticking even
            // when no patrol logic fires. Fires once every ~60 seconds per level.
            if (level.m_46467_() % HEARTBEAT_INTERVAL == 0L) {
                TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Heartbeat - level={}, gameRuleEnabled={}, playersOnline={}",
                        level.m_46472_().m_135782_(), enabled, level.m_6907_().size());
            }

            // While the rule is off, no cooldown counts down and no counter advances, so every
            // player's saved state stays frozen until it is re-enabled.
            if (!enabled) return;

            PatrolSavedData data = PatrolSavedData.get(level);
            RandomSource random = level.m_213780_();

            // Each player has its own try/catch, so one failing player does not stop the rest from
            // being evaluated this tick.
            for (ServerPlayer player : level.m_6907_()) {
                try {
                    evaluatePlayer(level, data, player, random);
                } catch (Throwable t) {
                    TaCZHostiles.LOGGER.error("[HostilePatrolSpawner] Error evaluating patrol spawn for player {}: {}",
                            player.m_7755_().getString(), t.toString(), t);
                }
            }
        } catch (Throwable t) {
            TaCZHostiles.LOGGER.error("[HostilePatrolSpawner] Error during patrol tick for level {}: {}",
                    level.m_46472_().m_135782_(), t.toString(), t);
        }
    }

    // Each player runs their own independent countdown: a cheap per-player counter
    // ticks up once per server tick, and only once it reaches PATROL_TICK_WINDOW
    // does that player run a spawn chance roll. While a player is on cooldown,
    // only the cooldown counts down and the counter does not advance.
    private static void evaluatePlayer(ServerLevel level, PatrolSavedData data, ServerPlayer player, RandomSource random) {
        // Players matching either check are skipped before any state is touched, so their cooldown
        // and counter pause until they stop matching.
        if (player.m_5833_() || player.m_7500_()) return;

        UUID playerId = player.m_20148_();
        String playerName = player.m_7755_().getString();

        int cooldown = data.getCooldown(playerId);
        if (cooldown > 0) {
            // The cooldown drops by one per tick. The tick it reaches 0 still returns, so counting
            // toward the next roll starts on the following tick.
            int remaining = cooldown - 1;
            data.setCooldown(playerId, remaining);

            if (remaining == 0 && Config.ENABLE_DEBUG_LOGGING.get()) {
                TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Cooldown expired for {}, resuming evaluation", playerName);
            }
            // Always sit out the roll while on cooldown, regardless of any counter state.
            return;
        }

        // With a window of 600, calls 1 to 599 only store the counter and the 600th resets it and
        // rolls. That gives one roll per 600 off-cooldown ticks. A window of 1 or less rolls on
        // every evaluated tick.
        int nextTick = data.getTickCounter(playerId) + 1;

        if (nextTick < Config.PATROL_TICK_WINDOW.get()) {
            // Still counting up toward this player's next roll - store and wait.
            data.setTickCounter(playerId, nextTick);
            return;
        }

        // Tick window reached - reset this player's counter and run one roll.
        data.setTickCounter(playerId, 0);

        double baseChance = Config.PATROL_BASE_CHANCE.get();
        // A player with no stored chance starts at the base chance.
        double currentChance = data.getChance(playerId, baseChance);
        double roll = random.m_188500_();

        if (Config.ENABLE_DEBUG_LOGGING.get()) {
            TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Evaluation window reached for {}: chance={}, roll={}",
                    playerName, String.format("%.3f", currentChance), String.format("%.3f", roll));
        }

        if (roll < currentChance) {
            if (Config.ENABLE_DEBUG_LOGGING.get()) {
                TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Roll succeeded for {}, attempting spawn and starting cooldown ({} ticks)",
                        playerName, Config.PATROL_COOLDOWN_TICKS.get());
            }

            // Reset chance for next cycle BEFORE the spawn attempt.
            data.setChance(playerId, baseChance);

            // Start cooldown regardless of whether the spawn itself finds a valid
            // position, so the roll doesn't retry every window.
            data.setCooldown(playerId, Config.PATROL_COOLDOWN_TICKS.get());

            attemptSpawnForPlayer(level, player, random);
        } else {
            // Each failed roll adds a fixed step of base times multiplier, capped at 1.0. For
            // example, base 0.1 and multiplier 0.5 give 0.1, 0.15, 0.2 and so on. The chance only
            // returns to base after a successful roll.
            double bumped = Math.min(1.0, currentChance + (baseChance * Config.PATROL_FAILURE_MULTIPLIER.get()));
            data.setChance(playerId, bumped);

            if (Config.ENABLE_DEBUG_LOGGING.get()) {
                TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Roll failed for {}, chance bumped {} -> {}",
                        playerName, String.format("%.3f", currentChance), String.format("%.3f", bumped));
            }
        }
    }

    // Public entry point so debug tooling (such as /forcepatrol) can force a
    // patrol spawn attempt for a specific player without ticking the per-player
    // roll and cooldown state.
    public static boolean attemptSpawnForPlayer(ServerLevel level, ServerPlayer player, RandomSource random) {
        try {
            // Only other players are checked. When called from evaluatePlayer, this player's own
            // cooldown has just been set and does not block the spawn.
            if (hasNearbyActiveCooldown(level, player)) {
                if (Config.ENABLE_DEBUG_LOGGING.get()) {
                    TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Skipping spawn for {} - another player within {} blocks already has an active patrol cooldown",
                            player.m_7755_().getString(), Config.PATROL_GROUP_RADIUS.get());
                }
                return false;
            }

            // With BOTH, the faction is picked 50/50 per spawn, and the whole squad shares that
            // one type.
            EntityType<? extends AbstractScavEntity> type = switch (Config.PATROL_FACTION.get()) {
                case SCAVENGER_ONLY -> EntityTypeRegistry.SCAVENGER.get();
                case SOLDIER_ONLY -> EntityTypeRegistry.SOLDIER.get();
                case BOTH -> random.m_188499_() ? EntityTypeRegistry.SOLDIER.get() : EntityTypeRegistry.SCAVENGER.get();
            };

            BlockPos spawnPos = PatrolPositionHelper.findSpawnPosition(
                    level,
                    player,
                    Config.PATROL_MIN_DISTANCE.get(),
                    Config.PATROL_MAX_DISTANCE.get(),
                    random,
                    type
            );

            if (spawnPos == null) {
                if (Config.ENABLE_DEBUG_LOGGING.get()) {
                    TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] No valid position found for patrol near {}, skipping this cycle",
                            player.m_7755_().getString());
                }
                return false;
            }

            // The base check uses the chosen spawn position, not the player's. A rejection returns
            // false with no retry at another position.
            if (PlayerBaseEvaluator.isNearPlayerBase(level, spawnPos)) {
                if (Config.ENABLE_DEBUG_LOGGING.get()) {
                    TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Candidate position {} near {} looked like a player base, aborting spawn",
                            spawnPos, player.m_7755_().getString());
                }
                return false;
            }

            if (Config.ENABLE_DEBUG_LOGGING.get()) {
                TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Position {} passed all checks, spawning {} squad for {}",
                        spawnPos, type, player.m_7755_().getString());
            }

            int totalSpawned = spawnSquad(level, spawnPos, type, random);

            TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Squad spawn complete: {}/{} entities successfully added at {}",
                    totalSpawned, Config.PATROL_SQUAD_SIZE, spawnPos);

            // The warning goes only to the player the spawn was for, and only when at least one
            // member was added.
            if (totalSpawned > 0 && Config.PATROL_SPAWN_WARNING.get()) {
                String factionName = type == EntityTypeRegistry.SOLDIER.get() ? "Soldier" : "Scavenger";
                player.m_213846_(
                        Component.m_237113_(factionName + " patrol spotted in the area!")
                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
                );
            }

            // A partial squad still counts as success.
            return totalSpawned > 0;
        } catch (Throwable t) {
            TaCZHostiles.LOGGER.error("[HostilePatrolSpawner] Error resolving patrol spawn for player {}: {}",
                    player.m_7755_().getString(), t.toString(), t);
            return false;
        }
    }

    private static boolean hasNearbyActiveCooldown(ServerLevel level, ServerPlayer player) {
        // A radius of 0 (or less) skips group checks entirely and treats every
        // player independently.
        int radius = Config.PATROL_GROUP_RADIUS.get();
        if (radius <= 0) return false;

        PatrolSavedData data = PatrolSavedData.get(level);
        // Squared radius is compared against squared distance to avoid a square root. The cast to
        // double before multiplying keeps a large radius from overflowing int.
        double radiusSq = (double) radius * radius;

        for (ServerPlayer other : level.m_6907_()) {
            if (other.m_20148_().equals(player.m_20148_())) continue;
            if (player.m_20280_(other) > radiusSq) continue;
            if (data.getCooldown(other.m_20148_()) > 0) return true;
        }

        return false;
    }

    // Spawns the full squad with the first entity as the patrol leader and the
    // rest as followers. Followers are placed within ~2 blocks of the anchor point.
    private static int spawnSquad(ServerLevel level, BlockPos anchor, EntityType<? extends AbstractScavEntity> type, RandomSource random) {
        // leaderId stays null until the leader is actually added. If the leader fails, followers
        // receive a null leader id.
        UUID leaderId = null;
        int count = 0;

        for (int i = 0; i < Config.PATROL_SQUAD_SIZE; i++) {
            try {
                // First entity spawns at the anchor itself (the leader). Subsequent
                // members get scattered a little nearby.
                BlockPos pos = (i == 0)
                        ? anchor
                        : PatrolPositionHelper.findNearbySpawnPosition(level, anchor, 2, random, type);

                // A null result skips this slot without retrying it, so the squad ends up one
                // member short.
                AbstractScavEntity entity = type.m_20615_(level);
                if (entity == null) {
                    TaCZHostiles.LOGGER.error("[HostilePatrolSpawner] EntityType.create returned null for {} at {}", type, pos);
                    continue;
                }

                // Adding 0.5 centres the entity on the block. Yaw is random in [0, 360).
                entity.m_7678_(
                        pos.m_123341_() + 0.5,
                        pos.m_123342_(),
                        pos.m_123343_() + 0.5,
                        random.m_188501_() * 360.0f,
                        0.0f
                );

                entity.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);

                // The leader flag and the leader id are set before the entity is added to the
                // level.
                if (i == 0) {
                    entity.patrolLeader = true;
                } else {
                    entity.patrolLeaderId = leaderId;
                }

                boolean added = level.m_7967_(entity);
                if (added) {
                    count++;
                    // The leader's UUID is captured only after a successful add, so followers
                    // never point at an entity that was not added.
                    if (i == 0) {
                        leaderId = entity.m_20148_();
                    }
                    if (Config.ENABLE_DEBUG_LOGGING.get()) {
                        TaCZHostiles.LOGGER.info("[HostilePatrolSpawner] Squad member {} ({}) added successfully: uuid={}, pos={}, alive={}",
                                i, type, entity.m_20148_(), entity.m_20183_(), entity.m_6084_());
                    }
                } else {
                    TaCZHostiles.LOGGER.error("[HostilePatrolSpawner] addFreshEntity returned false for squad member {} ({}) at {}", i, type, pos);
                }
            } catch (Throwable t) {
                TaCZHostiles.LOGGER.error("[HostilePatrolSpawner] Error spawning squad member {} of faction {} at {}: {}",
                        i, type, anchor, t.toString(), t);
            }
        }

        return count;
    }
}
