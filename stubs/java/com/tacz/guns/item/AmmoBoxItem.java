// Stand-in for TaCZ's AmmoBoxItem.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IAmmoBox;
import net.minecraft.world.item.Item;

/**
 * Holds no ammo id or count, unlike TaCZ's ammo box, only the Creative flag.
 */
public class AmmoBoxItem extends Item implements IAmmoBox {
    public AmmoBoxItem() { super(new Properties()); }
}
