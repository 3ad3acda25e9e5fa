// Stand-in for TaCZ's IAmmoBox: an ammo box, which may be creative (never used up).
package com.tacz.guns.api.item;

import net.minecraft.world.item.ItemStack;

public interface IAmmoBox {
    default void setCreative(ItemStack box, boolean creative) { box.m_41784_().m_128379_("Creative", creative); }
    default boolean isCreative(ItemStack box) { return box.m_41782_() && box.m_41783_().m_128471_("Creative"); }
}
