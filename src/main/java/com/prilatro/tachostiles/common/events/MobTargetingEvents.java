package com.prilatro.tachostiles.common.events;

import com.prilatro.tachostiles.Config;
import com.prilatro.tachostiles.TaCZHostiles;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.prilatro.tachostiles.common.entity.behavior.HostileMobConflictTargetGoal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles two mob-targeting concerns:
 *
 * 1. Hostile mob conflict: hostile mobs (Zombies, Skeletons, Spiders,
 *    Creepers, Slimes) get a {@link HostileMobConflictTargetGoal} injected
 *    into their target selector when they join the level, if enabled in
 *    the config.
 *
 * 2. Debug logging: when a mob switches its target to an NPC, this is
 *    logged if debug logging is enabled.
 */
@Mod.EventBusSubscriber(modid = "tacz_hostiles", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MobTargetingEvents {

    // ----------------------------------------------------------------
    //  LivingChangeTargetEvent — lightweight logging only.
    // ----------------------------------------------------------------
    @SubscribeEvent
    public static void onSetAttackTarget(LivingChangeTargetEvent event) {
        // This handler only logs. It never changes or cancels the new target.
        LivingEntity entity    = event.getEntity();
        LivingEntity newTarget = event.getNewTarget();

        // A cleared target (null) fails the instanceof test, so nothing is logged. The cheap type
        // check runs before the config lookup.
        if (newTarget instanceof AbstractScavEntity && Config.ENABLE_DEBUG_LOGGING.get()) {
            TaCZHostiles.LOGGER.info("[MobTargeting] {} now targeting NPC {}",
                    entity.getClass().getSimpleName(), newTarget.m_19879_());
        }
    }

    // ----------------------------------------------------------------
    //  Inject HostileMobConflictTargetGoal into hostile mobs.
    //
    //  We register this on EntityJoinLevelEvent so it fires once when
    //  the mob enters the world, rather than re-scanning every tick.
    // ----------------------------------------------------------------

    /**
     * Fires each time a mob joins a level, not only on first spawn. The goal already in the
     * mob's target selector is what keeps it from being added twice; it is not saved, so a mob
     * loaded again gets it again.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        // The level check returns before the goals are looked at.
        if (event.getLevel().m_5776_()) return;

        // Don't inject twice
        if (mob.f_21346_.m_148105_().stream().anyMatch(g -> g.m_26015_() instanceof HostileMobConflictTargetGoal)) return;
        // Only inject if the config option is enabled
        if (!Config.HOSTILE_MOB_CONFLICT.get()) return;

        // Only these hostile mob types get the goal
        boolean isEligible = mob instanceof Zombie
                || mob instanceof Skeleton
                || mob instanceof Spider
                || mob instanceof Creeper
                || mob instanceof Slime;

        // The instanceof checks also match subclasses, such as Husk (Zombie), Stray (Skeleton),
        // CaveSpider (Spider) and MagmaCube (Slime). While the option is off, nothing is added,
        // so mobs joining after it is enabled still get the goal.
        if (isEligible) {
            // Priority 3 places the goal relative to the mob's existing target goals, where lower
            // numbers are tried first.
            mob.f_21346_.m_25352_(3, new HostileMobConflictTargetGoal(mob));
            if (Config.ENABLE_DEBUG_LOGGING.get()) {
                TaCZHostiles.LOGGER.info("[MobTargeting] Injected NPC target goal into {} ({})",
                        mob.getClass().getSimpleName(), mob.m_19879_());
            }
        }
    }
}
