/*
 * Serves as the mod's entry point: Forge constructs it once during loading, and the constructor
 * wires every registration onto the mod event bus before any of those events fire. The deferred
 * entity and item registers are attached first. Listeners for attributes, spawn placement rules,
 * entity renderers and creative tab contents come next, followed by the COMMON config spec from
 * Config, and finally the patrol game rules are set up. The two private handlers link the
 * Scavenger and Soldier entity types to their ground-spawn rules and their renderers.
 */
package com.prilatro.tachostiles;

import com.prilatro.tachostiles.client.renderer.ScavengerRenderer;
import com.prilatro.tachostiles.client.renderer.SoldierRenderer;
import com.prilatro.tachostiles.common.registry.AttributeRegistry;
import com.prilatro.tachostiles.common.registry.EntityTypeRegistry;
import com.prilatro.tachostiles.common.registry.ItemRegistry;
import com.prilatro.tachostiles.common.spawn.patrol.PatrolGameRules;
import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(TaCZHostiles.MODID)
public class TaCZHostiles {

    public static final String MODID = "tacz_hostiles";

    public static final Logger LOGGER = LogUtils.getLogger();

    public TaCZHostiles() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // This has to happen in the constructor, because deferred registers only fill their
        // entries if they are attached to the mod bus before the registry events run.
        EntityTypeRegistry.ENTITY_TYPES.register(modEventBus);
        ItemRegistry.ITEMS.register(modEventBus);

        modEventBus.addListener(AttributeRegistry::register);
        modEventBus.addListener(this::registerSpawnPlacements);
        modEventBus.addListener(this::registerRenderers);
        modEventBus.addListener(ItemRegistry::addToCreativeTabs);

        // The COMMON type means this single file is loaded on both the client and the server side.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        PatrolGameRules.init();
    }

    private void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // OR combines this predicate with any other predicate registered for the same entity type,
        // so a spawn passes if either one allows it. MOTION_BLOCKING_NO_LEAVES picks the spawn
        // height while ignoring leaves, so NPCs land below tree canopies rather than on top of
        // them.
        event.register(
                EntityTypeRegistry.SCAVENGER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::m_217057_,
                SpawnPlacementRegisterEvent.Operation.OR
        );
        // Soldiers get exactly the same placement rule as Scavengers.
        event.register(
                EntityTypeRegistry.SOLDIER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::m_217057_,
                SpawnPlacementRegisterEvent.Operation.OR
        );
    }

    /**
     * Each call maps an entity type to a constructor reference, which the game later invokes with
     * the rendering context to build the renderer.
     */
    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityTypeRegistry.SCAVENGER.get(), ScavengerRenderer::new);
        event.registerEntityRenderer(EntityTypeRegistry.SOLDIER.get(), SoldierRenderer::new);
    }
}
