// Stand-in for Minecraft's Mob: goals, controls, navigation, target (with Forge's LivingChangeTargetEvent), spawn finalizing and equipment drops.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

import java.util.EnumMap;
import java.util.Map;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    protected MoveControl f_21342_; // moveControl
    protected LookControl f_21365_; // lookControl
    private final JumpControl jumpControl;
    private final PathNavigation navigation;
    private LivingEntity target;
    public final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21342_ = new MoveControl(this);
        f_21365_ = new LookControl(this);
        jumpControl = new JumpControl(this);
        navigation = m_6037_(level);
        // Goals are registered for every level here, while Minecraft's Mob calls registerGoals
        // only on the server side.
        m_8099_();
    }

    protected void m_8099_() {} // registerGoals
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); } // createNavigation
    public PathNavigation m_21573_() { return navigation; } // getNavigation
    public MoveControl m_21566_() { return f_21342_; } // getMoveControl
    public LookControl m_21563_() { return f_21365_; } // getLookControl
    public JumpControl m_21569_() { return jumpControl; } // getJumpControl
    public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); } // setPathfindingMalus

    public LivingEntity m_5448_() { return target; } // getTarget
    public void m_6710_(LivingEntity target) { // setTarget
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    @Override public void m_7910_(float speed) { super.m_7910_(speed); m_21564_(speed); } // setSpeed

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData groupData, CompoundTag dataTag) { // finalizeSpawn
        // Returns the group data untouched, while Minecraft's finalizeSpawn also adds a random
        // follow-range bonus and sets left-handedness.
        return groupData;
    }

    @Override
    protected void serverAiStep() {
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        jumpControl.tick();
    }

    protected void m_8024_() {} // customServerAiStep

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { // dropCustomDeathLoot
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            // Ignores looting, the recent-hit flag and the vanishing curse, all of which the real
            // drop check uses.
            if (!stack.m_41619_() && m_217043_().m_188501_() < m_21519_(slot)) m_19983_(stack);
        }
    }
    protected float m_21519_(EquipmentSlot slot) { return 0.085f; } // getEquipmentDropChance
    public boolean m_8028_() { return false; } // shouldDespawnInPeaceful
    public int m_8085_() { return 75; } // getMaxHeadYRot
    public int m_8132_() { return 40; } // getMaxHeadXRot

    /** The default natural spawn rule: a block with collision below. */
    public static boolean m_217057_(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) { // checkMobSpawnRules
        // Ignores the spawn type and needs only a collision shape below, while the real rule
        // always allows spawner spawns and asks the block below whether it is a valid spawn.
        return !level.m_8055_(pos.m_7495_()).m_60812_(level, pos.m_7495_()).m_83281_();
    }
}
