// Stand-in for TaCZ's EntityHurtByGunEvent: Pre is posted before a bullet hurts an entity; it may change the damage or be cancelled.
package com.tacz.guns.api.event.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class EntityHurtByGunEvent extends Event {
    private final Entity hurtEntity;
    private final LivingEntity attacker;
    private final ResourceLocation gunId;
    protected float baseAmount;

    protected EntityHurtByGunEvent(Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId, float baseAmount) {
        this.hurtEntity = hurtEntity; this.attacker = attacker; this.gunId = gunId; this.baseAmount = baseAmount;
    }
    public Entity getHurtEntity() { return hurtEntity; }
    public LivingEntity getAttacker() { return attacker; }
    public ResourceLocation getGunId() { return gunId; }
    public float getBaseAmount() { return baseAmount; }

    public static class Pre extends EntityHurtByGunEvent {
        public Pre(Entity hurtEntity, LivingEntity attacker, ResourceLocation gunId, float baseAmount) { super(hurtEntity, attacker, gunId, baseAmount); }
        public void setBaseAmount(float amount) { baseAmount = amount; }
    }
}
