package com.prilatro.tachostiles.common.entity.behavior;

import com.prilatro.tachostiles.Config;
import com.prilatro.tachostiles.TaCZHostiles;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.mojang.datafixers.util.Pair;
import com.tacz.guns.api.entity.ShootResult;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.player.Player;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

public class TaczShootAttack<E extends AbstractScavEntity> extends ExtendedBehaviour<E> {

    /**
     * Needs f_26372_ present and f_26373_ absent before the start check is consulted.
     */
    private static final List<Pair<MemoryModuleType<?>, MemoryStatus>> MEMORY_REQUIREMENTS = ObjectArrayList.of(
        Pair.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT),
        Pair.of(MemoryModuleType.f_26373_, MemoryStatus.VALUE_ABSENT)
    );

    /**
     * Assigned by the start check and read by start, which relies on it being non-null; stop sets
     * it back to null.
     */
    private LivingEntity target = null;

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return MEMORY_REQUIREMENTS;
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        if (!entity.isUsingGun()) return false;

        target = BrainUtils.getTargetOfEntity(entity);
        if (target == null || !target.m_6084_()) return false;

        // Creative or spectator players are never engaged; shouldKeepRunning repeats this for
        // players who switch mid-fight.
        if (target instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;

        double dist = entity.m_20270_(target);
        // Don't even start shooting if the target is outside our max shoot range.
        if (dist > CombatMovement.getMaxShootRange(entity)) return false;

        // Only shoot if we have a clear line of sight to the target
        if (!entity.hasLineOfSight(target)) {
            return false;
        }

        if (Config.ENABLE_DEBUG_LOGGING.get()) {
            TaCZHostiles.LOGGER.info("[TaczShoot {}] START - target={} ({}) dist={} aimProg={} drawCD={}",
                entity.m_19879_(),
                target.m_7755_().getString(),
                target.getClass().getSimpleName(),
                String.format("%.1f", dist),
                entity.gunOperator().getSynAimingProgress(),
                entity.gunOperator().getSynDrawCoolDown());
        }
        return true;
    }

    @Override
protected void start(E entity) {
    // A new combat generation forgets the last target, so even the same entity gets the full
    // reaction delay again.
    if (entity.combatGeneration != lastCombatGeneration) {
        lastTargetId = null;
        lastCombatGeneration = entity.combatGeneration;
    }
    UUID currentId = target.m_20148_();
    if (!currentId.equals(lastTargetId)) {
        // New target — reset timer so they pause briefly
        aimTicks = 0;
        if (Config.ENABLE_DEBUG_LOGGING.get()) {
            TaCZHostiles.LOGGER.info("[TaczShoot {}] New target acquired ({}) - reaction delay starting",
                entity.m_19879_(), target.m_7755_().getString());
        }
    } else {
        // Same target we were already shooting at — skip delay
        aimTicks = TARGET_ACQUIRE_DELAY_TICKS;
    }
    // lastTargetId survives stop, so re-engaging the same target within the same generation fires
    // with no delay.
    lastTargetId = currentId;
}

    @Override
    protected void tick(E entity) {
        // Returns right after m_22562_, so no shot is attempted at a dead or missing target this
        // tick.
        if (target == null || !target.m_6084_()) {
            if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[TaczShoot {}] STOPPING in tick - target dead", entity.m_19879_());
            m_22562_((ServerLevel) entity.m_9236_(), entity, entity.m_9236_().m_46467_());
            return;
        }

        // Stop once line of sight to the target is lost
        if (!entity.hasLineOfSight(target)) {
            if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[TaczShoot {}] STOPPING - lost LOS to {}", entity.m_19879_(), target.m_7755_().getString());
            m_22562_((ServerLevel) entity.m_9236_(), entity, entity.m_9236_().m_46467_());
            return;
        }

        // Wait until the aim delay has elapsed before firing
        aimTicks++;
        // Example: a new target starts at 0 and first fires on the 20th tick; a re-engaged target
        // starts at 20 and fires on the first tick. After that it fires every tick.
        if (aimTicks < TARGET_ACQUIRE_DELAY_TICKS) return;

        // Random point in a disc of radius spreadDegrees, added to pitch/yaw
        float spreadDegrees = getSpreadDegrees(entity.m_20270_(target));
        float angle = entity.m_217043_().m_188501_() * 2f * (float) Math.PI;
        // The square root spreads samples evenly over the disc's area; without it, shots would
        // cluster near the centre.
        float radius = spreadDegrees * (float) Math.sqrt(entity.m_217043_().m_188501_());
        float spreadX = radius * (float) Math.cos(angle);
        float spreadY = radius * (float) Math.sin(angle);

        // spreadX is added to pitch and spreadY to yaw, both as offsets from the current facing.
        float pitchWithSpread = entity.m_146909_() + spreadX;
        float yawWithSpread   = entity.m_146908_() + spreadY;

        ShootResult result = entity.gunOperator().shoot(() -> pitchWithSpread, () -> yawWithSpread);
        if (Config.ENABLE_DEBUG_LOGGING.get()) {

            TaCZHostiles.LOGGER.info("[TaczShoot {}] shoot() -> {} target={} ammo={}",
                entity.m_19879_(),
                result,
                target.m_7755_().getString(),
                entity.m_21205_().m_41782_() ? entity.m_21205_().m_41783_().m_128451_("GunCurrentAmmoCount") : "?");
        }
        // Bolt when the gun reports it needs it so the chamber stays loaded.
        if (result == ShootResult.NEED_BOLT) {
            entity.gunOperator().bolt();
        }
    }

    @Override
    protected void stop(E entity) {
        if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[TaczShoot {}] STOPPED (target was {})", entity.m_19879_(), target == null ? "null" : target.m_7755_().getString());
        target = null;
        aimTicks = 0;
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        // Any false result here ends the run, after which stop clears target and aimTicks.
        if (target == null || !target.m_6084_()) return false;

        // Stop shooting if the target has switched to creative or spectator mode
        if (target instanceof Player p && (p.m_7500_() || p.m_5833_())) {
            if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[TaczShoot {}] STOP - target switched to creative/spectator", entity.m_19879_());
            return false;
        }

        // Keep shooting only while the target is within our max shoot range
        if (entity.m_20270_(target) > CombatMovement.getMaxShootRange(entity)) return false;

        return entity.isUsingGun() && entity.hasLineOfSight(target);
    }

    // ── Miss-radius / first-shot-delay helpers ────────────────────────────────

    /** Minimum spread angle (degrees) — reached at long range. */
    private static final float MIN_SPREAD_DEGREES = 0.5f;

    /** Maximum spread angle (degrees) — caps the spread at close range. */
    private static final float MAX_SPREAD_DEGREES = 15.0f;

    /**
     * Tick-delay before the first shot after acquiring a new target.
     * 20 ticks = 1 second reaction time. Skipped when the same target is re-engaged
     * within the same combat generation.
     */
    private static final int TARGET_ACQUIRE_DELAY_TICKS = 20;
    /**
     * Tracks the last target we fired at so we can detect when a new target is acquired.
     * Cleared in {@link #start} when the entity's combat generation changes.
     */
    private UUID lastTargetId  = null;
    /**
     * Counts ticks since start and is compared against TARGET_ACQUIRE_DELAY_TICKS in tick.
     */
    private int  aimTicks      = 0;
    /**
     * Starts at -1, so the first start records the entity's generation unless that is also -1.
     */
    private int  lastCombatGeneration = -1;

    /**
     * Returns the yaw/pitch spread angle (in degrees) based on the current
     * {@link Config#NPC_ACCURACY_MISS_RADIUS} and the distance to the target.
     *
     * The spread is derived from the simple formula: spread = atan(missRadius / distance).
     * The result is clamped to [MIN_SPREAD_DEGREES, MAX_SPREAD_DEGREES], or 0 if the
     * miss radius is not positive.
     */
    private static float getSpreadDegrees(double distance) {
        // Read on every call, so a changed config value applies from the next shot.
        float missRadius = Config.NPC_ACCURACY_MISS_RADIUS.get().floatValue();
        if (missRadius <= 0f) return 0f;
        // Distances under 1 block are treated as 1, which keeps the division finite at zero
        // distance.
        double safeDist = Math.max(distance, 1.0);
        float spread = (float) Math.toDegrees(Math.atan(missRadius / safeDist));
        // With missRadius 1: at 10 blocks, atan(0.1) is about 5.7°. At 0.5 blocks, 1 is used,
        // giving 45°, capped to 15°. At 200 blocks the result is about 0.29°, raised to 0.5°.
        return Math.max(MIN_SPREAD_DEGREES, Math.min(MAX_SPREAD_DEGREES, spread));
    }
}
