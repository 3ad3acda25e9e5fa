// Stand-in for TaCZ's GunShootEvent: posted on the Forge bus for every shot fired.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class GunShootEvent extends Event {
    private final LivingEntity shooter;
    private final ItemStack gun;
    public GunShootEvent(LivingEntity shooter, ItemStack gun) { this.shooter = shooter; this.gun = gun; }
    public LivingEntity getShooter() { return shooter; }
    public ItemStack getGunItemStack() { return gun; }
}
