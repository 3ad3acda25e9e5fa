/*
 * Drives the patrol spawner from the server tick by calling HostilePatrolSpawner.tick once for
 * each server level on every tick.
 */
package com.prilatro.tachostiles.common.spawn.patrol;

import com.prilatro.tachostiles.TaCZHostiles;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tacz_hostiles", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HostilePatrolTickHandler {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The event fires in both a start and an end phase; keeping only END stops cooldowns and
        // counters from advancing twice per tick.
        if (event.phase != TickEvent.Phase.END) return;

        try {
            MinecraftServer server = event.getServer();
            for (ServerLevel level : server.m_129785_()) {
                HostilePatrolSpawner.tick(level);
            }
        } catch (Throwable t) {
            TaCZHostiles.LOGGER.error("[HostilePatrolTickHandler] Uncaught error in patrol tick handler: {}", t.toString(), t);
        }
    }
}
