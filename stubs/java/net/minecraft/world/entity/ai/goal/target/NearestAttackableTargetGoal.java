// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest visible entity of a class within the follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

import java.util.Comparator;
import java.util.function.Predicate;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    private final Class<T> targetType;
    private final int randomInterval;
    private final boolean mustSee;
    private final Predicate<LivingEntity> selector;
    private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { this(mob, targetType, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        // mustReach is ignored, unlike the real goal.
        this.mob = mob; this.targetType = targetType; this.randomInterval = randomInterval; this.mustSee = mustSee; this.selector = selector;
    }

    private double range() { return mob.m_21133_(Attributes.f_22277_); }

    private boolean canTarget(LivingEntity e) {
        if (e == mob || !e.m_6084_() || mob.m_20280_(e) > range() * range()) return false;
        if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        if (selector != null && !selector.test(e)) return false;
        return !mustSee || mob.m_9236_().m_45547_(new ClipContext(mob.m_146892_(), e.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob)).m_6662_() == HitResult.Type.MISS;
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        // The box grows equally on every axis here, while the real search area reaches only 4
        // blocks vertically.
        target = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82400_(range()), this::canTarget).stream()
                .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return target != null;
    }
    @Override public boolean m_8045_() { return target != null && mob.m_5448_() == target && canTarget(target); }
    @Override public void m_8056_() { mob.m_6710_(target); }
    /**
     * The real stop clears the mob's target unconditionally.
     */
    @Override public void m_8041_() { if (mob.m_5448_() == target) mob.m_6710_(null); target = null; }
}
