/*
 * Drives a gun-carrying hostile mob that picks targets, shoots and reloads, and moves doors and
 * fence gates out of its way. The server tick first re-checks the target in checkForCloserTarget,
 * then runs the brain, then forces the body to face the target or a recent gunshot. After that,
 * tickExtras handles doors and gates, powder snow, aiming and reloading. The targeting code,
 * reactToGunshot and the damage override share the target memory, the investigate fields and
 * losLostAtTick, and all of them change these through acquireTarget or the clearing steps. Patrol
 * membership is the only state saved to NBT.
 */
package com.prilatro.tachostiles.common.entity;

import com.prilatro.tachostiles.Config;
import com.prilatro.tachostiles.TaCZHostiles;
import com.prilatro.tachostiles.common.entity.behavior.CombatMovement;
import com.prilatro.tachostiles.common.entity.behavior.FollowPatrolLeader;
import com.prilatro.tachostiles.common.entity.behavior.InvestigateLastKnownPosition;
import com.prilatro.tachostiles.common.entity.behavior.NoRotationLookControl;
import com.prilatro.tachostiles.common.entity.behavior.NoRotationMoveControl;
import com.prilatro.tachostiles.common.entity.behavior.TaczShootAttack;
import com.prilatro.tachostiles.common.entity.behavior.WaterAvoidingSetRandomWalkTarget;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.item.ModernKineticGunItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PowderSnowBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.SmartBrainOwner;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.SmartBrainProvider;
import net.tslat.smartbrainlib.api.core.behaviour.FirstApplicableBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.OneRandomBehaviour;
import net.tslat.smartbrainlib.api.core.behaviour.custom.look.LookAtTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.misc.Idle;
import net.tslat.smartbrainlib.api.core.behaviour.custom.move.MoveToWalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.SetPlayerLookTarget;
import net.tslat.smartbrainlib.api.core.behaviour.custom.target.SetRandomLookTarget;
import net.tslat.smartbrainlib.util.BrainUtils;

public abstract class AbstractScavEntity extends PathfinderMob implements SmartBrainOwner<AbstractScavEntity> {
    /**
     * Public flag read through isDrivingRawMovementInput; nothing in this class sets it.
     */
    public boolean drivingRawMovementInput = false;
    public boolean isDrivingRawMovementInput() { return drivingRawMovementInput; }

    // Patrol group state.
    public boolean patrolLeader = false;
    /**
     * Saved under "PatrolLeaderId" only when non-null. On load it returns to null when the key is
     * absent.
     */
    @Nullable public UUID patrolLeaderId = null;

    /**
     * Set when sight of the target is lost or when a gunshot is heard unseen, and cleared by
     * acquireTarget.
     */
    public UUID investigateTargetId = null;
    public BlockPos investigatePosition = null;
    /**
     * Holds the f_19797_ value at which sight of the current target was first lost. -1 means sight
     * is not lost, and every path that sets or drops a target resets it to -1.
     */
    private long losLostAtTick = -1;
    /**
     * Incremented each time the target is dropped, so behaviours outside this class can tell one
     * engagement from the next.
     */
    public int combatGeneration = 0;

    /**
     * Built once per entity, so each mob has its own single-slot handler.
     */
    private final ItemStackHandler ammoCapability = createAmmoCapability();
    /**
     * Wraps the same handler for capability requests, and invalidateCaps invalidates it.
     */
    private final LazyOptional<IItemHandler> ammoCapabilityHandler = LazyOptional.of(() -> ammoCapability);

    // Single-slot handler holding a creative ammo box, exposed as the entity's item handler.
    private static ItemStackHandler createAmmoCapability() {
        ItemStackHandler handler = new ItemStackHandler(1);
        var item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz", "ammo_box"));
        // If the item is missing, the empty handler is still returned, so the capability exists
        // but holds nothing.
        if (item == null || item == Items.f_41852_) {
            TaCZHostiles.LOGGER.error("[AbstractScavEntity] Could not find item 'tacz:ammo_box' - is TaCZ out of date or missing? NPCs will be unable to reload once their starting magazine runs dry.");
            return handler;
        }
        ItemStack infiniteAmmoBox = new ItemStack(item);
        // Marked creative only when the item really implements IAmmoBox; otherwise a plain stack
        // is stored.
        if (infiniteAmmoBox.m_41720_() instanceof IAmmoBox iAmmoBox) iAmmoBox.setCreative(infiniteAmmoBox, true);
        handler.setStackInSlot(0, infiniteAmmoBox);
        return handler;
    }
    @Override
    public @Nonnull <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Every ITEM_HANDLER request returns the ammo handler whatever the side, so anything
        // asking this mob for items sees only the ammo box.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return ammoCapabilityHandler.cast();
        return super.getCapability(cap, side);
    }
    @Override
    public void invalidateCaps() { super.invalidateCaps(); ammoCapabilityHandler.invalidate(); }

    protected AbstractScavEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        // The water costs are set before the controls and goals, so the navigation created for
        // this mob uses them from the start.
        this.m_21441_(BlockPathTypes.WATER, 6.0f);
        this.m_21441_(BlockPathTypes.WATER_BORDER, 4.0f);
        // Both controls are replaced with the NoRotation variants, while forceLockRotationOnTarget
        // and applySoundAlertFacing set the yaw fields directly each tick.
        this.f_21342_ = new NoRotationMoveControl(this);
        this.f_21365_ = new NoRotationLookControl(this);
        // A FloatGoal at priority 0 is the only goal-selector entry; all other behaviour runs
        // through the SmartBrain tasks below.
        this.f_21345_.m_25352_(0, new FloatGoal(this));

        var maxHealthAttr = this.m_21051_(Attributes.f_22276_);
        // Config values are applied per instance here, on top of the defaults from
        // createAttributes. The null checks skip an attribute the type does not carry.
        if (maxHealthAttr != null) maxHealthAttr.m_22100_(Config.NPC_MAX_HEALTH.get());
        // Runs after the config value is applied, so it reads the configured value rather than the
        // 80.0 default.
        this.m_21153_(this.m_21233_());
        var followRangeAttr = this.m_21051_(Attributes.f_22277_);
        if (followRangeAttr != null) followRangeAttr.m_22100_(Config.MAX_SIGHT_RANGE.get());
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        var nav = new GroundPathNavigation(this, level);
        boolean canOpenDoors = Config.CAN_OPEN_DOORS.get();
        // Both node evaluator flags follow CAN_OPEN_DOORS, and they are read once, when the
        // navigation is created.
        nav.m_26575_().m_77355_(canOpenDoors);
        nav.m_26575_().m_77351_(canOpenDoors);
        return nav;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Defaults for the entity type. The constructor later passes Config values for f_22276_
        // and f_22277_ to m_22100_, so the 80.0 and 64.0 here only hold until then.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 80.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22281_, 3.0);
    }

    public IGunOperator gunOperator() { return IGunOperator.fromLivingEntity(this); }
    public boolean isUsingGun() { return this.m_21205_().m_41720_() instanceof ModernKineticGunItem; }

    /**
     * The cheap vision-cone test runs first, so targets behind the mob are rejected without a ray
     * trace. The ray goes from one m_146892_ point to the other, collides with block colliders and
     * ignores fluids, and sight holds only when it hits nothing.
     */
    public boolean hasLineOfSight(LivingEntity target) {
        if (!isInVisionCone(target)) return false;
        Vec3 from = this.m_146892_();
        Vec3 to = target.m_146892_();
        ClipContext ctx = new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        BlockHitResult result = this.m_9236_().m_45547_(ctx);
        return result.m_6662_() == HitResult.Type.MISS;
    }

    // Only targets in the front half-plane relative to the current yaw are visible.
    private boolean isInVisionCone(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // A target within 0.01 blocks horizontally, where the squared distance is below 1.0e-4,
        // counts as visible because it has no usable direction.
        if (dx * dx + dz * dz < 1.0e-4) return true;
        float yawRad = (float) Math.toRadians(this.m_146908_());
        double forwardX = -Mth.m_14031_(yawRad);
        double forwardZ =  Mth.m_14089_(yawRad);
        // Height is ignored, and a target exactly to the side (dot 0) still counts as visible. For
        // example, a forward vector (0, 1) and a target offset (3, -2) give a dot of -2, so the
        // target is hidden.
        double dot = forwardX * dx + forwardZ * dz;
        return dot >= 0.0;
    }

    @Override
    protected Brain.Provider<?> m_5490_() { return new SmartBrainProvider<>(this); }
    @Override
    public boolean m_8028_() { return true; }

    @Nullable private Vec3 soundAlertPosition = null;
    private long soundAlertUntilTick = -1;

    /**
     * A heard gunshot keeps the mob facing the shooter's position for 40 ticks.
     */
    private static final int SOUND_ALERT_HOLD_TICKS = 40;
    /**
     * Once sight is lost, the target is kept for 60 ticks before it is dropped.
     */
    private static final int LOS_LOSS_GRACE_TICKS = 60;

    private static final int MAX_HEAD_ROT = 30;
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs on the server only and after the parent tick, so the forced facing overrides
        // whatever the parent tick left.
        if (!this.m_9236_().m_5776_()) {
            forceLockRotationOnTarget();
            applySoundAlertFacing();
        }
    }

    @Override protected void m_8024_() {
        // The target is re-evaluated before the brain ticks, so the fight tasks run on this tick's
        // choice of target. The two facing calls come after the brain so they override its look
        // changes.
        checkForCloserTarget();
        tickBrain(this);
        forceLockRotationOnTarget();
        applySoundAlertFacing();
        tickExtras();
    }

    /**
     * Both head-rotation limits return the same 30.
     */
    @Override public int m_8085_() { return MAX_HEAD_ROT; }
    @Override public int m_8132_() { return MAX_HEAD_ROT; }

    private boolean hasLiveAttackTarget() {
        LivingEntity target = BrainUtils.getTargetOfEntity(this);
        // A target that is stored but no longer alive counts as none here. checkForCloserTarget
        // later replaces or clears it.
        return target != null && target.m_6084_();
    }

    public void forceLockRotationOnTarget() {
        if (!hasLiveAttackTarget()) return;

        LivingEntity target = BrainUtils.getTargetOfEntity(this);
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // A target within 0.01 blocks horizontally gives no direction, so the facing is left as it
        // is.
        if (dx * dx + dz * dz < 1.0e-4) return;

        // The angle from m_14136_ is turned from radians to degrees and shifted by -90. A result
        // of π/2 gives 90, so the yaw is 0.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0f;

        // The same yaw is written to every rotation value so that no part of the body lags behind.
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146922_(yaw);
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
        this.f_19859_ = yaw;
    }

    /**
     * An empty value means no gun is recorded. It is compared with the held stack's "GunId" to
     * decide when draw must run again.
     */
    protected String lastGunId = "";

    private void tickExtras() {
        // Blocks, position and gun state are changed on the server only.
        if (this.m_9236_().m_5776_()) return;
        tryOpenNearbyObstacles();
        popOutOfPowderSnow();
        if (isUsingGun()) {
            boolean hasTarget = BrainUtils.getTargetOfEntity(this) != null;
            IGunOperator op = gunOperator();
            // Aims whenever any target is stored, even one that is dead.
            op.aim(hasTarget);
            ItemStack current = this.m_21205_();
            String currentGunId = current.m_41782_() ? current.m_41783_().m_128461_("GunId") : "";
            // An empty GunId never counts as the same gun, so draw runs on every tick while the
            // held stack has no GunId.
            boolean sameGun = !currentGunId.isEmpty() && currentGunId.equals(this.lastGunId);
            if (!sameGun) {
                this.lastGunId = currentGunId;
                op.draw(() -> current);
            }
            ReloadState reloadState = op.getSynReloadState();
            boolean isReloading = reloadState != null && reloadState.getStateType() != ReloadState.StateType.NOT_RELOADING;
            // Reloads only when no reload is in progress and the magazine count tag reads 0. The
            // reload draws from the creative ammo box in ammoCapability.
            if (!isReloading && current.m_41782_() && current.m_41783_().m_128451_("GunCurrentAmmoCount") == 0) {
                op.reload();
            }
        } else {
            this.lastGunId = "";
        }
    }

    private void popOutOfPowderSnow() {
        // Only acts when f_146808_ is set or the block at the mob's position is powder snow.
        if (!this.f_146808_ && !(this.m_9236_().m_8055_(this.m_20183_()).m_60734_() instanceof PowderSnowBlock)) return;
        BlockPos.MutableBlockPos cursor = this.m_20183_().m_122032_();
        while (this.m_9236_().m_8055_(cursor).m_60734_() instanceof PowderSnowBlock) cursor.m_122173_(Direction.UP);
        this.m_6034_(this.m_20185_(), cursor.m_123342_(), this.m_20189_());
        // Only downward motion is cancelled, so horizontal motion and any upward motion stay.
        if (this.m_20184_().f_82480_ < 0) this.m_20334_(this.m_20184_().f_82479_, 0.0, this.m_20184_().f_82481_);
        this.f_19789_ = 0.0f;
    }

    @Override public BrainActivityGroup<AbstractScavEntity> getCoreTasks() {
        // The core tasks run in every activity: one moves along the walk target and one looks at
        // the look target.
        return BrainActivityGroup.coreTasks(new MoveToWalkTarget(), new LookAtTarget());
    }
    @Override public BrainActivityGroup<AbstractScavEntity> getIdleTasks() {
        // The first group sets a look target, preferring a player. The second group tries
        // investigating, then following the patrol leader, then either a slow wander at speed 0.7
        // or an idle lasting 30 plus m_188503_(30) ticks.
        return BrainActivityGroup.idleTasks(
                new FirstApplicableBehaviour<>(new SetPlayerLookTarget<>(), new SetRandomLookTarget<>()),
                new FirstApplicableBehaviour<>(
                        new InvestigateLastKnownPosition<>(),
                        new FollowPatrolLeader<>().noTimeout(),
                        new OneRandomBehaviour<>(new WaterAvoidingSetRandomWalkTarget<>().speedModifier(0.7f), new Idle<>().runFor(e -> e.m_217043_().m_188503_(30) + 30))
                )
        );
    }
    @Override public BrainActivityGroup<AbstractScavEntity> getFightTasks() {
        // Both fight behaviours have no timeout, so they run as long as the fight activity lasts.
        return BrainActivityGroup.fightTasks(
                new CombatMovement<>().noTimeout(),
                new TaczShootAttack<>().noTimeout()
        );
    }

    public void checkForCloserTarget() {
        LivingEntity current = BrainUtils.getTargetOfEntity(this);

        // The current target is kept only while it is alive and still passes isValidTarget.
        // Otherwise the code falls through to pick a new one.
        if (current != null && current.m_6084_() && isValidTarget(current)) {
            if (!hasLineOfSight(current)) {
                // Only the first tick without sight records the loss time and the last known
                // position. Later ticks reuse the same values so the grace period does not
                // restart.
                if (losLostAtTick < 0) {
                    losLostAtTick = this.f_19797_;
                    investigateTargetId = current.m_20148_();
                    investigatePosition = current.m_20183_();
                    if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[NPC {}] LOST SIGHT of {} - {} tick grace period before giving up", this.m_19879_(), current.m_7755_().getString(), LOS_LOSS_GRACE_TICKS);
                }
                // With a loss at tick 1000, the target is kept through tick 1059. At tick 1060 the
                // difference reaches 60 and the target is dropped.
                if (this.f_19797_ - losLostAtTick < LOS_LOSS_GRACE_TICKS) return;
                if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[NPC {}] GAVE UP on {} after {} ticks without sight - investigating last known position {}", this.m_19879_(), current.m_7755_().getString(), LOS_LOSS_GRACE_TICKS, investigatePosition);
                // The investigate fields are kept while the target is dropped, so the idle
                // InvestigateLastKnownPosition behaviour can use them.
                BrainUtils.clearMemory(this, MemoryModuleType.f_26372_);
                this.m_6710_(null);
                losLostAtTick = -1;
                combatGeneration++;
                return;
            }
            losLostAtTick = -1;
            // A visible player target is never swapped. A visible non-player target gives way to
            // the nearest qualifying player in sight.
            if (current instanceof Player) return;
            Player nearestPlayer = this.m_9236_().m_45930_(this, Config.MAX_SIGHT_RANGE.get());
            if (nearestPlayer != null && !nearestPlayer.m_7500_() && !nearestPlayer.m_5833_() && nearestPlayer.m_6084_() && hasLineOfSight(nearestPlayer)) {
                if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[NPC {}] TARGETING PLAYER {} (was targeting {})", this.m_19879_(), nearestPlayer.m_7755_().getString(), current.m_7755_().getString());
                acquireTarget(nearestPlayer);
            }
            return;
        }

        // Without a current target, a visible nearest player comes first. Other entities are
        // searched only when no such player exists.
        Player nearestPlayer = this.m_9236_().m_45930_(this, Config.MAX_SIGHT_RANGE.get());
        if (nearestPlayer != null && !nearestPlayer.m_7500_() && !nearestPlayer.m_5833_() && nearestPlayer.m_6084_() && hasLineOfSight(nearestPlayer)) {
            if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[NPC {}] TARGETING PLAYER {} (was targeting nothing)", this.m_19879_(), nearestPlayer.m_7755_().getString());
            acquireTarget(nearestPlayer);
            return;
        }

        LivingEntity best = findClosestValidTarget();
        if (best != null) {
            if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[NPC {}] TARGETING {} {} (no player in range)", this.m_19879_(), best.getClass().getSimpleName(), best.m_7755_().getString());
            acquireTarget(best);
        } else {
            // The log line appears only if something was targeted before, but the memory and
            // counters are reset either way.
            if (current != null && Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[NPC {}] CLEARING target (no valid targets)", this.m_19879_());
            BrainUtils.clearMemory(this, MemoryModuleType.f_26372_);
            this.m_6710_(null);
            losLostAtTick = -1;
            combatGeneration++;
        }
    }

    private void acquireTarget(LivingEntity target) {
        // The brain memory and the f_-side target are set together, and the investigate state is
        // discarded because the target is known again.
        BrainUtils.setTargetOfEntity(this, target);
        this.m_6710_(target);
        this.investigateTargetId = null;
        this.investigatePosition = null;
        this.losLostAtTick = -1;
    }

    public abstract boolean isValidTarget(LivingEntity entity);

    public void reactToGunshot(LivingEntity shooter) {
        // Any stored target, even a dead one, makes the mob ignore gunshots.
        if (BrainUtils.getTargetOfEntity(this) != null) return;
        if (hasLineOfSight(shooter)) {
            acquireTarget(shooter);
        } else {
            this.investigateTargetId = shooter.m_20148_();
            this.investigatePosition = shooter.m_20183_();
            // Without sight, the shooter's position is remembered both for investigation and for
            // 40 ticks of facing through applySoundAlertFacing.
            this.soundAlertPosition = new Vec3(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
            this.soundAlertUntilTick = this.f_19797_ + SOUND_ALERT_HOLD_TICKS;
        }
    }

    private void applySoundAlertFacing() {
        if (soundAlertPosition == null) return;
        // The alert ends when its time runs out or when a live target appears, so target facing
        // always wins over sound facing.
        if (this.f_19797_ >= soundAlertUntilTick || hasLiveAttackTarget()) {
            soundAlertPosition = null;
            return;
        }
        double dx = soundAlertPosition.f_82479_ - this.m_20185_();
        double dz = soundAlertPosition.f_82481_ - this.m_20189_();
        if (dx * dx + dz * dz < 1.0e-4) return;
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146922_(yaw);
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
        this.f_19859_ = yaw;
    }

    /**
     * Holds only positions this mob opened from closed; doors are stored by their lower half.
     * closeObstaclesLeftBehind takes them out again.
     */
    private final Set<BlockPos> openedByMe = new HashSet<>();
    private void tryOpenNearbyObstacles() {
        // Closing runs before opening, and it does so even when both config flags are off, so
        // obstacles opened earlier still get closed.
        closeObstaclesLeftBehind();
        boolean doors = Config.CAN_OPEN_DOORS.get();
        boolean fenceGates = Config.CAN_OPEN_FENCE_GATES.get();
        if (!doors && !fenceGates) return;
        Path path = this.m_21573_().m_26570_();
        if (path == null || path.m_77392_()) return;
        int nextIndex = path.m_77399_();
        // Looks at most at the next two path nodes. Near the end of the path, the node count
        // limits the loop.
        int end = Math.min(nextIndex + 2, path.m_77398_());
        for (int i = nextIndex; i < end; i++) {
            var node = path.m_77375_(i);
            BlockPos pos = new BlockPos(node.f_77271_, node.f_77272_, node.f_77273_);
            // A squared distance above 4.0 means the block centre is more than 2 blocks away, so
            // it is skipped.
            if (this.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > 4.0) continue;
            // Both the node position and its m_7494_ neighbour are checked, so a door can be found
            // at either of the two heights.
            if (doors) { openDoorIfPresent(pos); openDoorIfPresent(pos.m_7494_()); }
            if (fenceGates) openFenceGateIfPresent(pos);
        }
        if (fenceGates) tryOpenBlockingFenceGates();
    }

    private void tryOpenBlockingFenceGates() {
        // Direction is taken toward the navigation's m_26567_ position rather than the next node,
        // so gates off the path but ahead can open.
        BlockPos targetPos = this.m_21573_().m_26567_();
        double headingX = targetPos.m_123341_() + 0.5 - this.m_20185_();
        double headingZ = targetPos.m_123343_() + 0.5 - this.m_20189_();
        double headingLenSq = headingX * headingX + headingZ * headingZ;
        if (headingLenSq < 1.0e-4) return;
        double headingLen = Math.sqrt(headingLenSq);

        boolean openedAny = false;
        BlockPos origin = this.m_20183_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans a 5×5×3 box of 75 positions around the mob, and the distance check then keeps only
        // those within 2 blocks.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    if (this.m_20275_(cursor.m_123341_() + 0.5, cursor.m_123342_() + 0.5, cursor.m_123343_() + 0.5) > 4.0) continue;
                    BlockState state = this.m_9236_().m_8055_(cursor);
                    if (!(state.m_60734_() instanceof FenceGateBlock) || state.m_61143_(FenceGateBlock.f_53341_)) continue;
                    double gateX = cursor.m_123341_() + 0.5 - this.m_20185_();
                    double gateZ = cursor.m_123343_() + 0.5 - this.m_20189_();
                    double gateLenSq = gateX * gateX + gateZ * gateZ;
                    if (gateLenSq < 1.0e-4) continue;
                    double dot = (headingX * gateX + headingZ * gateZ) / (headingLen * Math.sqrt(gateLenSq));
                    // The value is the cosine between the heading and the gate offset, so a gate
                    // must lie within 60 degrees of the heading. With a heading of (1, 0), a gate
                    // at (1, 1) gives 0.707 and opens, while a gate at (0, 1) gives 0 and is
                    // skipped.
                    if (dot < 0.5) continue;
                    // Passes an immutable copy, because openFenceGateIfPresent stores the position
                    // in openedByMe while the cursor keeps moving.
                    openFenceGateIfPresent(cursor.m_7949_());
                    openedAny = true;
                }
            }
        }
        // The navigation's m_26569_ runs only when a gate opened, so the current path is not
        // disturbed otherwise.
        if (openedAny) this.m_21573_().m_26569_();
    }

    private void closeObstaclesLeftBehind() {
        // Nothing is closed during a fight, so a retreat route stays open.
        if (hasLiveAttackTarget()) return;
        openedByMe.removeIf(pos -> {
            // An entry within 2 blocks is kept, so the mob never shuts a door it is standing in.
            if (this.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) < 4.0) return false;
            BlockState state = this.m_9236_().m_8055_(pos);
            if (state.m_60734_() instanceof DoorBlock && state.m_61143_(DoorBlock.f_52727_)) {
                this.m_9236_().m_7731_(pos, state.m_61124_(DoorBlock.f_52727_, false), 10);
                this.m_9236_().m_5594_(null, pos, SoundEvents.f_12626_, SoundSource.BLOCKS, 1.0f, this.m_9236_().f_46441_.m_188501_() * 0.1f + 0.9f);
            } else if (state.m_60734_() instanceof FenceGateBlock && state.m_61143_(FenceGateBlock.f_53341_)) {
                this.m_9236_().m_7731_(pos, state.m_61124_(FenceGateBlock.f_53341_, false), 10);
                this.m_9236_().m_5594_(null, pos, SoundEvents.f_11872_, SoundSource.BLOCKS, 1.0f, this.m_9236_().f_46441_.m_188501_() * 0.1f + 0.9f);
            }
            // The entry is removed even when the block is no longer an open door or gate, so the
            // set cannot fill with stale positions.
            return true;
        });
    }

    private void openDoorIfPresent(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        // Only doors carrying the f_13095_ tag are opened.
        if (!(state.m_60734_() instanceof DoorBlock) || !state.m_204336_(BlockTags.f_13095_)) return;
        // An upper half is mapped to its m_7495_ neighbour, so the state change and the stored
        // position always refer to the lower half.
        BlockPos lowerPos = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
        BlockState lowerState = lowerPos.equals(pos) ? state : this.m_9236_().m_8055_(lowerPos);
        // A door that is already open is not recorded, so this mob will not close doors others
        // opened.
        if (lowerState.m_61143_(DoorBlock.f_52727_)) return;
        this.m_9236_().m_7731_(lowerPos, lowerState.m_61124_(DoorBlock.f_52727_, true), 10);
        this.m_9236_().m_5594_(null, lowerPos, SoundEvents.f_12627_, SoundSource.BLOCKS, 1.0f, this.m_9236_().f_46441_.m_188501_() * 0.1f + 0.9f);
        openedByMe.add(lowerPos);
    }

    private void openFenceGateIfPresent(BlockPos pos) {
        BlockState state = this.m_9236_().m_8055_(pos);
        if (!(state.m_60734_() instanceof FenceGateBlock)) return;
        if (state.m_61143_(FenceGateBlock.f_53341_)) return;
        double dx = pos.m_123341_() + 0.5 - this.m_20185_();
        double dz = pos.m_123343_() + 0.5 - this.m_20189_();
        // The gate is set to face the direction from the mob toward the gate, the way it opens
        // when pushed from that side.
        Direction approachDirection = Direction.m_122366_(dx, 0.0, dz);
        BlockState opened = state.m_61124_(FenceGateBlock.f_53341_, true).m_61124_(FenceGateBlock.f_54117_, approachDirection);
        this.m_9236_().m_7731_(pos, opened, 10);
        this.m_9236_().m_5594_(null, pos, SoundEvents.f_11873_, SoundSource.BLOCKS, 1.0f, this.m_9236_().f_46441_.m_188501_() * 0.1f + 0.9f);
        openedByMe.add(pos);
    }

    @Nullable private LivingEntity findClosestValidTarget() {
        // The search box is a cube expanded by the sight range on every side. Candidates in its
        // corners can lie farther away than that range.
        AABB box = this.m_20191_().m_82400_(Config.MAX_SIGHT_RANGE.get());
        List<LivingEntity> nearby = this.m_9236_().m_6443_(LivingEntity.class, box,
                e -> {
                    if (e == this || !e.m_6084_()) return false;
                    if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
                    if (!isValidTarget(e)) return false;
                    // The ray trace runs last, only for entities that passed the cheaper checks.
                    return hasLineOfSight(e);
                });
        // Players first, then nearest.
        nearby.sort((a, b) -> {
            boolean ap = a instanceof Player;
            boolean bp = b instanceof Player;
            if (ap && !bp) return -1;
            if (!ap && bp) return 1;
            return Double.compare(this.m_20280_(a), this.m_20280_(b));
        });
        // After sorting, the first element is the nearest player if any player qualified,
        // otherwise the nearest other entity.
        return nearby.isEmpty() ? null : nearby.get(0);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Returns early when both ammo and gunpowder drops are off, and the parent drops still
        // happen.
        if (!Config.DROP_AMMO.get() && !Config.DROP_GUNPOWDER.get()) return;
        try {
            if (Config.DROP_AMMO.get()) {
                ItemStack heldGun = this.m_21205_();
                String gunId = heldGun.m_41782_() ? heldGun.m_41783_().m_128461_("GunId") : "";
                ResourceLocation gunLocation = gunId.isEmpty() ? null : ResourceLocation.m_135820_(gunId);
                if (gunLocation != null) {
                    TimelessAPI.getCommonGunIndex(gunLocation).ifPresent(gunIndex -> {
                        var ammoId = gunIndex.getGunData().getAmmoId();
                        int magSize = gunIndex.getGunData().getAmmoAmount();
                        // Math.max keeps the bound at least 1, so a config value of 0 or less
                        // still allows one magazine.
                        int maxMags = Math.max(1, Config.AMMO_DROP_MAX_MAGS.get());
                        // With a bound of 3 and a 30-round magazine, mags lies between 1 and 3,
                        // which gives 30, 60 or 90 rounds.
                        int mags = 1 + this.m_217043_().m_188503_(maxMags);
                        int ammoCount = magSize * mags;
                        // A gun whose data gives a magazine size of 0 or less drops no ammo.
                        if (ammoCount <= 0) return;
                        ItemStack ammoDrop = AmmoItemBuilder.create().setId(ammoId).setCount(ammoCount).build();
                        if (!ammoDrop.m_41619_()) this.m_19983_(ammoDrop);
                    });
                }
            }
            if (Config.DROP_GUNPOWDER.get()) {
                int maxGunpowder = Math.max(1, Config.GUNPOWDER_DROP_MAX.get());
                int gunpowderCount = 1 + this.m_217043_().m_188503_(maxGunpowder);
                this.m_19983_(new ItemStack(Items.f_42403_, gunpowderCount));
            }
        } catch (Exception e) {
            TaCZHostiles.LOGGER.error("[NPC {}] Error dropping ammo/gunpowder on death: {}", this.m_19879_(), e.toString(), e);
        }
    }

    /**
     * Returns 0 for every slot, so equipment is not dropped through the parent's per-slot chance
     * and the death override decides what drops.
     */
    @Override protected float m_21519_(EquipmentSlot pSlot) { return 0.0F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Retaliation follows only damage the parent accepted, and only on the server.
        if (hurt && !this.m_9236_().m_5776_()) {
            Entity attacker = source.m_7639_();
            if (attacker instanceof LivingEntity living && isValidTarget(living)) {
                // Players for which m_7500_ or m_5833_ holds never provoke retaliation.
                if (!(living instanceof Player p && (p.m_7500_() || p.m_5833_()))) {
                    LivingEntity current = BrainUtils.getTargetOfEntity(this);
                    // An attacker replaces the current target unless that target is a player, so
                    // players keep priority.
                    if (current == null || !(current instanceof Player)) {
                        if (Config.ENABLE_DEBUG_LOGGING.get()) TaCZHostiles.LOGGER.info("[NPC {}] RETALIATING against {} ({})", this.m_19879_(), living.m_7755_().getString(), living.getClass().getSimpleName());
                        acquireTarget(living);
                    }
                }
            }
        }
        return hurt;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // The parent posts the Forge death event; if it was cancelled, none of the drops below happen.
        if (!this.f_20890_) return;

        if (!this.m_9236_().m_5776_()) {
            if (Config.DROP_AMMO.get() || Config.DROP_GUNPOWDER.get()) {
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    // Drops every other equipment slot at chance 0.1, but only when ammo or
                    // gunpowder drops are enabled.
                    if (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND
                            || slot == EquipmentSlot.HEAD || slot == EquipmentSlot.CHEST) continue;
                    ItemStack s = this.m_6844_(slot);
                    if (!s.m_41619_()) this.m_5552_(s, 0.1f);
                }
            }
            // The gun drop is a roll against GUN_DROP_CHANCE. A copy is dropped, so the held stack
            // is left unchanged.
            if (Config.DROP_GUN.get() && this.m_217043_().m_188500_() < Config.GUN_DROP_CHANCE.get()) {
                ItemStack heldGun = this.m_6844_(EquipmentSlot.MAINHAND);
                if (!heldGun.m_41619_()) this.m_5552_(heldGun.m_41777_(), 0.1f);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only patrol membership is saved. Target, investigation and alert state start over after
        // a reload.
        tag.m_128379_("PatrolLeader", patrolLeader);
        if (patrolLeaderId != null) tag.m_128362_("PatrolLeaderId", patrolLeaderId);
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        patrolLeader = tag.m_128471_("PatrolLeader");
        // A save without "PatrolLeaderId" loads as null.
        patrolLeaderId = tag.m_128403_("PatrolLeaderId") ? tag.m_128342_("PatrolLeaderId") : null;
    }
}
