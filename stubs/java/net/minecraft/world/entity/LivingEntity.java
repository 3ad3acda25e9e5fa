// Stand-in for Minecraft's LivingEntity: attributes, health, hurt and death with drops, equipment, brain, and walking physics.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;

import java.util.EnumMap;
import java.util.Map;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private float health;
    protected boolean f_20890_; // dead
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float yBodyRot, yHeadRot, f_20884_, f_20886_; // yBodyRotO yHeadRotO
    public float zza, xxa;
    private float speed;
    protected boolean jumping;
    private final Brain<?> brain;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null) throw new IllegalStateException("No attribute supplier registered for " + type);
        attributes = supplier.createInstances();
        health = m_21233_();
        brain = m_5490_().makeBrain();
    }

    protected Brain.Provider<?> m_5490_() { return new Brain.Provider<>(); } // brainProvider
    public Brain<?> m_6274_() { return brain; } // getBrain

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); } // getAttribute
    public double m_21133_(Attribute attribute) { // getAttributeValue
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.name());
        return instance.m_22135_();
    }
    public float m_21223_() { return health; } // getHealth
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); } // setHealth
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); } // getMaxHealth
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; } // isAlive
    public boolean m_21224_() { return health <= 0; } // isDeadOrDying

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); } // getItemBySlot
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); } // setItemSlot
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); } // getMainHandItem

    public void m_21564_(float zza) { this.zza = zza; } // setZza
    public void m_21570_(float xxa) { this.xxa = xxa; } // setXxa
    public void m_7910_(float speed) { this.speed = speed; } // setSpeed
    public void m_6862_(boolean jumping) { this.jumping = jumping; } // setJumping
    public void m_5618_(float rot) { yBodyRot = rot; } // setYBodyRot
    public void m_5616_(float rot) { yHeadRot = rot; } // setYHeadRot
    public float m_6080_() { return yHeadRot; } // getYHeadRot
    @Override public float eyeHeight() { return m_6095_() == EntityType.PLAYER ? 1.62f : super.eyeHeight(); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        // No armour, hurt cooldown or Forge hurt events apply, so every call takes the full
        // amount, whereas Minecraft ignores repeat hits during the invulnerability time.
        if (m_9236_().m_5776_() || f_20890_ || m_21224_()) return false;
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) { // die
        if (ForgeHooks.onLivingDeath(this, source)) return;
        if (f_20890_) return;
        f_20890_ = true;
        // Only dropCustomDeathLoot runs, with looting 0, so no loot table, equipment or experience
        // drops happen as they do in Minecraft.
        if (!m_9236_().m_5776_()) m_7472_(source, 0, true);
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {} // dropCustomDeathLoot

    @Override
    public void m_8119_() { // tick
        super.m_8119_();
        f_20884_ = yBodyRot;
        f_20886_ = yHeadRot;
        aiStep();
    }

    protected void aiStep() {
        serverAiStep();
        travel();
    }

    protected void serverAiStep() {}

    /** Walks by speed along the yaw-relative inputs, with jumping, gravity, water and powder snow. */
    protected void travel() {
        boolean water = m_20072_();
        double vx = m_20184_().f_82479_, vy = m_20184_().f_82480_, vz = m_20184_().f_82481_;
        if (jumping) { if (water) vy += 0.04; else if (onGround) vy = 0.42; }
        double ix = xxa * 0.98, iz = zza * 0.98, len = ix * ix + iz * iz;
        if (len > 1.0E-7) {
            if (len > 1) { len = Math.sqrt(len); ix /= len; iz /= len; }
            double s = water ? 0.02 : onGround ? speed : 0.02;
            float sin = Mth.m_14031_(m_146908_() * (float) Math.PI / 180), cos = Mth.m_14089_(m_146908_() * (float) Math.PI / 180);
            vx += (ix * cos - iz * sin) * s;
            vz += (iz * cos + ix * sin) * s;
        }
        if (f_146808_) { vx *= 0.9; vy *= 0.5; vz *= 0.9; }
        move(vx, vy, vz);
        if (onGround && vy < 0) vy = 0;
        if (water) { vx *= 0.8; vy = vy * 0.8 - 0.02; vz *= 0.8; }
        else { double f = onGround ? 0.546 : 0.91; vx *= f; vy = (vy - 0.08) * 0.98; vz *= f; }
        m_20334_(vx, vy, vz);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.putFloat("Health", health);
        CompoundTag items = new CompoundTag();
        equipment.forEach((slot, stack) -> { if (!stack.m_41619_()) items.m_128365_(slot.name(), stack.save()); });
        tag.m_128365_("Equipment", items);
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.getFloat("Health");
        CompoundTag items = tag.m_128469_("Equipment");
        for (String slot : items.m_128431_()) equipment.put(EquipmentSlot.valueOf(slot), ItemStack.of(items.m_128469_(slot)));
    }
}
