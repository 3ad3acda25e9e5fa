package com.prilatro.tachostiles.common.events;

import com.prilatro.tachostiles.Config;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles damage scaling and friendly fire prevention
 */
@Mod.EventBusSubscriber(modid = "tacz_hostiles", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NpcDamageEvents {

    /**
     * Scales gun damage dealt by NPCs and cancels hits between NPCs of
     * the same faction, using TaCZ's pre-hit event.
     */
    @SubscribeEvent
    public static void onEntityHurtByGunPre(EntityHurtByGunEvent.Pre event) {
        // Only NPC attackers are affected. Gun hits by players or other entities are neither
        // scaled nor cancelled.
        LivingEntity attacker = event.getAttacker();
        if (!(attacker instanceof AbstractScavEntity)) return;

        Entity hurtEntity = event.getHurtEntity();

        // Prevent friendly fire — cancel hits on NPCs of the same subclass
        if (isSameFaction(attacker, hurtEntity)) {
            // Cancelling returns before scaling, so a blocked friendly hit never touches the
            // damage value.
            event.setCanceled(true);
            return;
        }

        // Scale NPC gun damage using TaCZ's damage setter
        float original = event.getBaseAmount();
        // For example, a base of 10 with a multiplier of 0.5 becomes 5. A multiplier of 0 leaves
        // the hit in place with zero base damage.
        float scaled = original * Config.NPC_GUN_DAMAGE_MULTIPLIER.get().floatValue();
        event.setBaseAmount(scaled);
    }

    /**
     * NPCs of the exact same class are considered allies.
     * Different classes remain hostile to each other.
     */
    private static boolean isSameFaction(LivingEntity attacker, Entity hurtEntity) {
        // A null target or a self-hit is never treated as friendly fire, so it is not cancelled
        // here.
        if (hurtEntity == null || hurtEntity == attacker) return false;
        // This is an exact class match. A subclass of an NPC type counts as a different faction
        // and stays hostile.
        return hurtEntity.getClass() == attacker.getClass();
    }
}
