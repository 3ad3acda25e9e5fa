/*
 * Defines the soldier hostile on the same AbstractScavEntity base as ScavengerEntity, with a
 * slower movement attribute, targeting that treats scavengers as enemies, and its own spawn
 * loadout. isValidTarget accepts players and ScavengerEntity, and falls back to the fixed hostile
 * list only when Config.HOSTILE_MOB_CONFLICT is on. After super.m_6518_, the main hand gets a roll
 * from GunPool.SOLDIER_GUNS. When MarblesArsenalCompat.isLoaded(), the soldier also gets the plain
 * combat helmet and the black light carrier.
 */
package com.prilatro.tachostiles.common.entity;

import com.prilatro.tachostiles.Config;
import com.prilatro.tachostiles.common.compat.MarblesArsenalCompat;
import com.prilatro.tachostiles.common.registry.GunPool;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;

public class SoldierEntity extends AbstractScavEntity {

    public SoldierEntity(EntityType<? extends PathfinderMob> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // 0.25 here against the scavenger's 0.27. With CombatMovement's 0.25 strafe and back-up
        // fraction, this gives a local movement speed of 0.0625.
        return AbstractScavEntity.createAttributes()
                .m_22268_(Attributes.f_22279_, 0.25);
    }

    @Override
    public List<ExtendedSensor<AbstractScavEntity>> getSensors() {
        return ObjectArrayList.of();
    }

    /**
     * Soldiers fight the player, scavengers, and (when HOSTILE_MOB_CONFLICT is enabled) hostile mobs.
     */
    @Override
    public boolean isValidTarget(LivingEntity target) {
        if (!target.m_6084_() || target == this) return false;
        // Must come before the Player acceptance below, since a player for whom m_7500_ or m_5833_
        // is true would otherwise pass as a target.
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) return false;
        // Another SoldierEntity fails this test and falls through to the config-gated hostile
        // list.
        if (target instanceof Player || target instanceof ScavengerEntity) return true;
        if (!Config.HOSTILE_MOB_CONFLICT.get()) return false;
        return target instanceof Zombie || target instanceof Skeleton
                || target instanceof Spider || target instanceof Creeper
                || target instanceof Slime;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData groupData, CompoundTag dataTag) {
        // Equipment is set after this call so it replaces whatever the superclass put in these
        // slots.
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, groupData, dataTag);

        // ================= TACZ GUN =================
        this.m_8061_(EquipmentSlot.MAINHAND, GunPool.rollGun(GunPool.SOLDIER_GUNS, this.m_217043_()));

        // ================= MARBLE'S ARSENAL ARMOR =================
        if (MarblesArsenalCompat.isLoaded()) {
            // These run only when the mod is loaded. A getter can still return ItemStack.f_41583_
            // when its id is missing from the registry, and that stack is what gets set.
            this.m_8061_(EquipmentSlot.HEAD, MarblesArsenalCompat.soldierHelmet());
            this.m_8061_(EquipmentSlot.CHEST, MarblesArsenalCompat.soldierChestplate());
        }

        return data;
    }
}
