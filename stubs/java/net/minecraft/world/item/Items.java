// Stand-in for Minecraft's Items: the vanilla items the mod uses.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties()); // AIR
    public static final Item f_42403_ = new Item(new Item.Properties()); // GUNPOWDER
}
