/*
 * Declares the spawnHostilePatrols boolean rule, default true, which gates patrol ticking; the
 * empty init only forces the class, and with it this field, to initialize.
 */
package com.prilatro.tachostiles.common.spawn.patrol;

import net.minecraft.world.level.GameRules;

public class PatrolGameRules {
    public static final GameRules.Key<GameRules.BooleanValue> SPAWN_HOSTILE_PATROLS =
            GameRules.m_46189_(
                    "spawnHostilePatrols",
                    GameRules.Category.SPAWNING,
                    GameRules.BooleanValue.m_46250_(true)
            );

    public static void init() {
    }
}
