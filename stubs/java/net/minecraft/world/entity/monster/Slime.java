// Stand-in for Minecraft's Slime: a plain mob that targets players, nothing else.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Slime extends Mob {
    public Slime(EntityType<? extends Slime> type, Level level) { super(type, level); }
    @Override protected void m_8099_() { f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true)); }
}
