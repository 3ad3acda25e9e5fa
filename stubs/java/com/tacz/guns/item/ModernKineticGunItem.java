// Stand-in for TaCZ's ModernKineticGunItem: the one gun item; which gun it is comes from its GunId NBT.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;
import net.minecraft.world.item.Item;

public class ModernKineticGunItem extends Item implements IGun {
    public ModernKineticGunItem() { super(new Properties()); }
}
