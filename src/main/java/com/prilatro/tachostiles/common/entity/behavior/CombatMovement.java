package com.prilatro.tachostiles.common.entity.behavior;

import com.prilatro.tachostiles.Config;
import com.prilatro.tachostiles.TaCZHostiles;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.object.FreePositionTracker;
import net.tslat.smartbrainlib.util.BrainUtils;

/**
 * Top-level tactical movement controller.
 *
 * Reads the current attack target and chooses one of three modes by distance:
 *   - Too close (&lt; BACK_UP_RANGE)      : back away at a steady pace
 *   - In shooting band                    : circle-strafe perpendicular to the target
 *   - Too far (&gt; CLOSE_IN_RANGE)       : close the gap via a pathfinder WalkTarget
 *
 * Strafe direction is randomised from the entity's random source and id and flips
 * every 0.5–3 seconds, so no two entities move in lock-step.
 */
public class CombatMovement<E extends AbstractScavEntity> extends ExtendedBehaviour<E> {

    /**
     * Runs only while this memory holds a value. FollowPatrolLeader needs the same memory absent,
     * so the two never run together.
     */
    private static final List<Pair<MemoryModuleType<?>, MemoryStatus>> MEMORY_REQUIREMENTS =
            ObjectArrayList.of(Pair.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT));

    /**
     * Bands: under 10 backs up, 10 to 30 inclusive strafes, over 30 closes in.
     */
    private static final double BACK_UP_RANGE = 10.0;
    private static final double CLOSE_IN_RANGE = 30.0;
    public static final double MAX_SHOOT_RANGE = 48.0;

    private static final int STRAFE_CHANGE_MIN = 10;
    private static final int STRAFE_CHANGE_MAX = 60;

    // Throttle interval for the gap-close pathfinder target.
    private static final int WALK_RECALC_TICKS = 10;

    // Fraction of max ground speed used for local strafe motion (no pathfinder).
    private static final float STRAFE_SPEED_FRACTION = 0.25F;
    // Fraction of max ground speed used for local backing-up motion.
    private static final float BACK_UP_SPEED_FRACTION = 0.25F;
    // Speed modifier of the pathfinder WalkTarget used when closing in.
    private static final float CLOSE_IN_SPEED = 1.0F;

    public static double getMaxShootRange(AbstractScavEntity entity) {
        return MAX_SHOOT_RANGE;
    }

    private float strafeDir = 1.0F;
    private int strafeChangeTicks = 0;
    private int recalcTimer = 0;

    // Stuck-handling: if the entity is pushed against a wall continuously while
    // jump attempts aren't clearing it, it's stuck against geometry it can't
    // climb. After MAX_STUCK_JUMP_ATTEMPTS unresolved retries, it sidesteps.
    private static final int MAX_STUCK_JUMP_ATTEMPTS = 3;
    private int stuckJumpAttempts = 0;
    /**
     * NaN means no jump has been recorded. It is tested with Double.isNaN because NaN compares
     * false with every number.
     */
    private double lastJumpAttemptY = Double.NaN;
    // For a few ticks after abandoning a wall, the sidestep direction is forced.
    private static final int ESCAPE_SIDESTEP_TICKS = 20;
    private int escapeSidestepTicks = 0;

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return MEMORY_REQUIREMENTS;
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        return BrainUtils.getTargetOfEntity(entity) != null;
    }

    @Override
    protected void start(E entity) {
        // Always seed the strafe direction from the entity so variety persists between targets.
        long mixedSeed = entity.m_217043_().m_188505_();
        // Only the low bit is used. Because the multiplier is odd, that bit is the random bit XOR
        // the id's low bit, so entities with equal draws can still start on opposite sides.
        mixedSeed ^= entity.m_19879_() * 0x9E3779B97F4A7C15L;
        strafeDir = (mixedSeed & 1L) == 0L ? 1.0F : -1.0F;
        strafeChangeTicks = nextStrafeChange(entity);
        // Zero means the first CLOSE_IN tick counts down to -1 and sets a WalkTarget at once.
        recalcTimer = 0;
        stuckJumpAttempts = 0;
        lastJumpAttemptY = Double.NaN;
        escapeSidestepTicks = 0;
        if (Config.ENABLE_DEBUG_LOGGING.get()) {
            TaCZHostiles.LOGGER.info("[CombatMove {}] START dir={} changeTicks={}",
                    entity.m_19879_(), strafeDir > 0 ? "RIGHT" : "LEFT", strafeChangeTicks);
        }
    }

    @Override
    protected void tick(E entity) {
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        // Makes no movement change this tick if the target is missing or dead.
        if (target == null || !target.m_6084_()) return;

        // Look at the target's eyes.
        BrainUtils.setMemory(entity, MemoryModuleType.f_26371_,
                new FreePositionTracker(target.m_146892_()));

        // ================= STRAFE DIRECTION FLIP =================
        strafeChangeTicks--;
        // The countdown runs in every mode, so the direction keeps changing while backing up or
        // closing in.
        if (strafeChangeTicks <= 0) {
            strafeDir = -strafeDir;
            strafeChangeTicks = nextStrafeChange(entity);
            if (Config.ENABLE_DEBUG_LOGGING.get()) {
                TaCZHostiles.LOGGER.info("[CombatMove {}] STRAFE FLIP -> {} nextChange={}",
                        entity.m_19879_(), strafeDir > 0 ? "RIGHT" : "LEFT", strafeChangeTicks);
            }
        }

        double dist = entity.m_20270_(target);

        if (dist < BACK_UP_RANGE) {
            // ================= TOO CLOSE — back off =================
            // Full local control with pure backward motion, so the entity keeps
            // facing the target.
            entity.drivingRawMovementInput = true;
            // Clears the walk target left by the CLOSE_IN branch before raw input takes over.
            BrainUtils.clearMemory(entity, MemoryModuleType.f_26370_);
            entity.m_21573_().m_26573_();
            // A forward value of -1 is straight back with no sideways part, unless an escape hold
            // adds one.
            applyStrafeMovement(entity, -1F, 0F, BACK_UP_SPEED_FRACTION);

            if (entity.f_19797_ % 20 == 0 && Config.ENABLE_DEBUG_LOGGING.get()) {
                TaCZHostiles.LOGGER.info("[CombatMove {}] mode=BACK_UP dist={}",
                        entity.m_19879_(), String.format("%.1f", dist));
            }
        } else if (dist <= CLOSE_IN_RANGE) {
            // ================= IN SHOOTING BAND — circle-strafe =================
            // Pure left/right strafe keeps facing the target instead of turning
            // toward the movement direction.
            entity.drivingRawMovementInput = true;
            BrainUtils.clearMemory(entity, MemoryModuleType.f_26370_);
            entity.m_21573_().m_26573_();
            applyStrafeMovement(entity, 0F, strafeDir, STRAFE_SPEED_FRACTION);

            if (entity.f_19797_ % 20 == 0) {
                if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[CombatMove {}] mode=STRAFE dist={} dir={}",
                        entity.m_19879_(), String.format("%.1f", dist), strafeDir > 0 ? "RIGHT" : "LEFT");
            }
        } else {
            // ================= OUT OF RANGE — close the gap =================
            // Hand control back to vanilla and steer with a pathfinder WalkTarget.
            entity.drivingRawMovementInput = false;
            // Zeroes the raw inputs the other two modes set, so they don't add to the pathfinder's
            // steering.
            entity.m_21570_(0F);
            entity.m_21564_(0F);

            recalcTimer--;
            // A new WalkTarget is issued at most every 10 ticks. Between updates the previous one
            // stands.
            if (recalcTimer > 0) return;
            recalcTimer = WALK_RECALC_TICKS;

            Vec3 toEntity = entity.m_20182_().m_82546_(target.m_20182_());
            // Both positions coincide here, so any fixed axis stands in for a direction.
            if (toEntity.m_82556_() < 1.0e-4) toEntity = new Vec3(1, 0, 0);
            Vec3 towardDir = toEntity.m_82541_().m_82490_(-1);

            // Aims to land about 6 blocks inside the band, capped at 14 per update. Example: dist
            // 32 gives min(8, 14) = 8, and dist 50 gives 14. Since dist is over 30 here, the step
            // is always over 6.
            double closeBy = Math.min(dist - CLOSE_IN_RANGE + 6.0, 14.0);
            Vec3 destination = entity.m_20182_().m_82549_(towardDir.m_82490_(closeBy));

            // Range of 1 so it stops close to the destination.
            BrainUtils.setMemory(entity, MemoryModuleType.f_26370_,
                    new WalkTarget(destination, CLOSE_IN_SPEED, 1));

            if (entity.f_19797_ % 20 == 0 && Config.ENABLE_DEBUG_LOGGING.get()) {
                TaCZHostiles.LOGGER.info("[CombatMove {}] mode=CLOSE_IN dist={}",
                        entity.m_19879_(), String.format("%.1f", dist));
            }
        }
    }

    @Override
    protected void stop(E entity) {
        if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[CombatMove {}] STOP", entity.m_19879_());
        entity.drivingRawMovementInput = false;
        // Zero every steering component so nothing is stale for other behaviors.
        entity.m_21564_(0F);
        entity.m_21570_(0F);
        // Also resets the speed set by applyStrafeMovement.
        entity.m_7910_(0F);
        BrainUtils.clearMemory(entity, MemoryModuleType.f_26370_);
        BrainUtils.clearMemory(entity, MemoryModuleType.f_26371_);
        entity.m_21573_().m_26573_();
        // Snap body rotation and the previous-tick rotations to the current
        // values so nothing is interpolated afterwards.
        entity.f_20884_ = entity.m_146908_();
        entity.f_20886_ = entity.m_6080_();
        entity.f_19859_ = entity.m_146908_();
        // stuckJumpAttempts and lastJumpAttemptY are left as they are; start resets them.
        strafeChangeTicks = 0;
        recalcTimer = 0;
        escapeSidestepTicks = 0;
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        // Same test as the start condition, so the behavior ends as soon as the target is gone or
        // dead.
        return target != null && target.m_6084_();
    }

    // ================= HELPERS =================

    private int nextStrafeChange(E entity) {
        // STRAFE_CHANGE_MAX must stay above STRAFE_CHANGE_MIN, because their difference is the
        // bound of the random draw.
        return STRAFE_CHANGE_MIN + entity.m_217043_().m_188503_(STRAFE_CHANGE_MAX - STRAFE_CHANGE_MIN);
    }

    /**
     * Sets the entity's speed and raw forward/strafe input, jumps onto a steppable
     * ledge ahead, and sidesteps away when pressed against a wall.
     *
     * @param speedFraction fraction of max ground speed to use.
     */
    private void applyStrafeMovement(E entity, float forward, float right, float speedFraction) {
        // Wall-sidestep hold overrides input so an escape outvotes tactics.
        if (escapeSidestepTicks > 0) {
            // Each call uses up one hold tick. Forward input is kept and sideways input becomes
            // strafeDir, so backing up turns diagonal during a hold.
            escapeSidestepTicks--;
            right = strafeDir;
        }

        // Scale the movement-speed attribute by the given fraction.
        float speed = (float) (entity.m_21133_(Attributes.f_22279_) * speedFraction);
        entity.m_7910_(speed);
        entity.m_21564_(forward);
        entity.m_21570_(right);

        // ================= LEDGE JUMP =================
        // Jump only if a steppable ledge (obstacle with two clear blocks above)
        // is directly ahead in the movement direction. Once pressed against it,
        // the stuck handling below jumps instead and counts jumps that gain no height.
        boolean moving = forward != 0F || right != 0F;
        Direction moveDir = moving ? worldMoveDirection(entity, forward, right) : null;
        // Checked only on the ground, so no jump starts in mid-air.
        boolean ledgeAhead = entity.m_20096_() && moveDir != null
                && isSteppableLedgeAhead(entity, moveDir);

        if (ledgeAhead && !entity.f_19862_) {
            entity.m_21569_().m_24901_();
            stuckJumpAttempts = 0;
            lastJumpAttemptY = entity.m_20186_();
            return; // let it climb instead of stuck-handling this tick
        }

        // ================= UNIFIED STUCK HANDLING =================
        // When grounded and horizontally blocked, either retry the jump a few
        // times or abandon the wall: flip the strafe direction and hold it for
        // a while.
        if (entity.f_19862_ && entity.m_20096_()) {
            if (escapeSidestepTicks > 0) return; // already escaping; let the hold finish

            if (ledgeAhead && stuckJumpAttempts < MAX_STUCK_JUMP_ATTEMPTS) {
                // If the last jump never gained height, count it as a failed attempt.
                if (!Double.isNaN(lastJumpAttemptY)
                        && entity.m_20186_() - lastJumpAttemptY < 0.1) {
                    stuckJumpAttempts++;
                } else {
                    stuckJumpAttempts = 0;
                }
                lastJumpAttemptY = entity.m_20186_();
                entity.m_21569_().m_24901_();
            } else {
                // Not a jumpable ledge, or jumps proven hopeless -> reverse the
                // strafe direction and hold it.
                strafeDir = -strafeDir;
                // Restarts the flip countdown from the new direction.
                strafeChangeTicks = nextStrafeChange(entity);
                stuckJumpAttempts = 0;
                escapeSidestepTicks = ESCAPE_SIDESTEP_TICKS;
            }
        } else {
            // Any tick not spent grounded against a wall clears the jump history.
            stuckJumpAttempts = 0;
            lastJumpAttemptY = Double.NaN;
        }
    }

    /** The world-space direction of the requested (forward, right) strafe input. */
    private Direction worldMoveDirection(E entity, float forward, float right) {
        float yawRad = (float) Math.toRadians(entity.m_146908_());
        double fx = -Mth.m_14031_(yawRad); // forward basis
        double fz = Mth.m_14089_(yawRad);
        // The right basis is the forward basis turned a quarter turn in the XZ plane: (fz, -fx).
        double rx = fz;                     // right basis
        double rz = -fx;
        double dx = fx * forward + rx * right;
        double dz = fz * forward + rz * right;
        // Near-zero combined input has no direction. Returning null makes the caller skip the
        // ledge check.
        if (dx * dx + dz * dz < 1.0e-4) return null;
        // The result is a single block face, so diagonal input checks only one neighbour.
        return Direction.m_122366_(dx, 0, dz);
    }

    /**
     * True when the block in {@code dir} has a collision shape at least half a
     * block tall and the two blocks above it are free of collision.
     */
    private boolean isSteppableLedgeAhead(E entity, Direction dir) {
        // Checks are made from the block at the feet, so only the adjacent block can count as a
        // ledge.
        var feet = entity.m_20183_();
        var ahead = feet.m_121945_(dir);
        var aheadState = entity.m_9236_().m_8055_(ahead);
        VoxelShape aheadShape = aheadState.m_60812_(entity.m_9236_(), ahead);
        // Must be a real obstacle (not empty) reaching at least half a block high.
        if (aheadShape.m_83281_()) return false;
        // Rejects shapes whose top is under 0.5; anything reaching half a block or more counts.
        if (aheadShape.m_83297_(Direction.Axis.Y) < 0.5) return false;

        // Headroom at the ledge's surface (one above the obstacle block).
        var aboveSurface = ahead.m_7494_();
        if (!entity.m_9236_().m_8055_(aboveSurface).m_60812_(entity.m_9236_(), aboveSurface).m_83281_()) {
            return false;
        }
        // ...and one more block above that.
        var overhead = aboveSurface.m_7494_();
        return entity.m_9236_().m_8055_(overhead).m_60812_(entity.m_9236_(), overhead).m_83281_();
    }
}
