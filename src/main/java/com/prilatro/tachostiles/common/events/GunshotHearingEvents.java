package com.prilatro.tachostiles.common.events;

import com.prilatro.tachostiles.Config;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens for TaCZ guns being fired and alerts nearby NPCs via their
 * {@link AbstractScavEntity#reactToGunshot(LivingEntity)} hook.
 *
 * Uses TaCZ's {@link GunShootEvent}.
 */
@Mod.EventBusSubscriber(modid = "tacz_hostiles", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GunshotHearingEvents {

    /**
     * Runs for every TaCZ shot. NPCs near the shooter, other than the shooter, may react, but only
     * after the shooter and level checks below pass.
     */
    @SubscribeEvent
    public static void onGunShoot(GunShootEvent event) {
        LivingEntity shooter = event.getShooter();
        if (shooter == null || !shooter.m_6084_()) return;

        Level level = shooter.m_9236_();
        if (level.m_5776_()) return;

        // Choose hearing radius based on whether the gun has a suppressor
        boolean suppressed = isSuppressed(event.getGunItemStack());
        // Both ranges come from config, so they can be tuned separately. Only the muzzle
        // attachment decides which one applies.
        double radius = suppressed
                ? Config.MAX_SOUND_RANGE_SUPPRESSED.get()
                : Config.MAX_SOUND_RANGE.get();

        // Find all nearby AbstractScavEntity instances within hearing range
        AABB box = shooter.m_20191_().m_82400_(radius);
        // The filter drops the shooter, so an NPC that fires is never alerted by its own shot.
        List<AbstractScavEntity> nearby = level.m_6443_(
                AbstractScavEntity.class,
                box,
                e -> e != shooter && e.m_6084_()
        );

        for (AbstractScavEntity npc : nearby) {
            // Only NPCs that would accept the shooter as a target react
            if (!npc.isValidTarget(shooter)) continue;
            // The isValidTarget filter comes first, so an NPC that would not accept this shooter
            // as a target ignores the shot entirely.
            npc.reactToGunshot(shooter);
        }
    }

    /**
     * Check if the shooter's gun has a suppressor muzzle attachment.
     * Uses TaCZ's IGun API to read attachment data from the gun item stack.
     */
    private static boolean isSuppressed(ItemStack gunStack) {
        IGun gun = IGun.getIGunOrNull(gunStack);
        // A stack that is not a TaCZ gun counts as unsuppressed and gets the full range.
        if (gun == null) return false;
        ResourceLocation muzzleId = gun.getAttachmentId(gunStack, AttachmentType.MUZZLE);
        // Matching is a substring test on the attachment id. Any muzzle attachment whose id lacks
        // "silencer" counts as unsuppressed.
        return muzzleId != null && muzzleId.m_135815_().contains("silencer");
    }
}
