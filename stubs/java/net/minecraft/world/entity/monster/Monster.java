// Stand-in for Minecraft's Monster: hostile mobs, which target players.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder m_33035_() { // createMonsterAttributes
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_)
                .m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22281_);
    }

    /**
     * Minecraft's Monster registers no goals itself, while each monster type adds its own
     * targeting.
     */
    @Override protected void m_8099_() { f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true)); }
}
