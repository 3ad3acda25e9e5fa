/*
 * Sets up deferred creation of the two NPC entity types under the tacz_hostiles namespace; both
 * are monster-category mobs built with identical builder settings.
 */
package com.prilatro.tachostiles.common.registry;

import com.prilatro.tachostiles.common.entity.ScavengerEntity;
import com.prilatro.tachostiles.common.entity.SoldierEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers entity types
 */
public class EntityTypeRegistry {

    /**
     * This register must be attached to the mod event bus, or its entries are never created and
     * SCAVENGER and SOLDIER cannot be resolved.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tacz_hostiles");

    /**
     * The builder lambda runs only when the register fires, not when this class loads.
     */
    public static final RegistryObject<EntityType<ScavengerEntity>> SCAVENGER =
            ENTITY_TYPES.register("scavenger", () ->
                    EntityType.Builder.m_20704_(ScavengerEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20717_(1)
                            .m_20712_("scavenger"));

    public static final RegistryObject<EntityType<SoldierEntity>> SOLDIER =
            ENTITY_TYPES.register("soldier", () ->
                    EntityType.Builder.m_20704_(SoldierEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20717_(1)
                            .m_20712_("soldier"));
}
