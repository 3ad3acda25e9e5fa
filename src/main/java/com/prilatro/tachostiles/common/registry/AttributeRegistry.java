/*
 * Gives each of the two NPC entity types its attribute set, built from that entity class's own
 * createAttributes builder.
 */
package com.prilatro.tachostiles.common.registry;

import com.prilatro.tachostiles.common.entity.ScavengerEntity;
import com.prilatro.tachostiles.common.entity.SoldierEntity;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

/**
 * Registers entity attributes
 */
public class AttributeRegistry {

    /**
     * Each .get() resolves a RegistryObject, so the entity types must already be registered.
     */
    public static void register(EntityAttributeCreationEvent event) {
        event.put(
            EntityTypeRegistry.SCAVENGER.get(),
            ScavengerEntity.createAttributes().m_22265_()
        );

        event.put(
            EntityTypeRegistry.SOLDIER.get(),
            SoldierEntity.createAttributes().m_22265_()
        );
    }
}
