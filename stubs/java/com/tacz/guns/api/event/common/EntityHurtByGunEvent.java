// Stand-in for TaCZ's EntityHurtByGunEvent: Pre is posted before a bullet hurts an entity; it may change the damage or be cancelled.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class EntityHurtByGunEvent extends Event {
    private final Entity hurtEntity;
    private final LivingEntity attacker;
    protected float baseAmount;

    protected EntityHurtByGunEvent(Entity hurtEntity, LivingEntity attacker, float baseAmount) {
        this.hurtEntity = hurtEntity; this.attacker = attacker; this.baseAmount = baseAmount;
    }
    public Entity getHurtEntity() { return hurtEntity; }
    public LivingEntity getAttacker() { return attacker; }
    public float getBaseAmount() { return baseAmount; }

    public static class Pre extends EntityHurtByGunEvent {
        public Pre(Entity hurtEntity, LivingEntity attacker, float baseAmount) { super(hurtEntity, attacker, baseAmount); }
        public void setBaseAmount(float amount) { baseAmount = amount; }
    }
}
