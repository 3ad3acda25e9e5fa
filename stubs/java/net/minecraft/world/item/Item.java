// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

/**
 * Properties are ignored here, unlike Minecraft's Item, which reads them.
 */
public class Item {
    public Item(Properties properties) {}
    public static class Properties {}
    @Override public String toString() { var id = ForgeRegistries.ITEMS.getKey(this); return id == null ? super.toString() : id.toString(); }
}
