package com.prilatro.tachostiles.testmods;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Test stand-in for the armor mod: registers three of the four armor pieces; black_plate_carrier_light is left out on purpose. */
@Mod("marbledsarsenal")
public class ArmorModStandIn {
    public ArmorModStandIn() {
        DeferredRegister<Item> items = DeferredRegister.create(ForgeRegistries.ITEMS, "marbledsarsenal");
        for (String name : new String[]{"olive_combat_helmet", "olive_plate_carrier_light", "combat_helmet"})
            items.register(name, () -> new Item(new Item.Properties()));
        items.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
