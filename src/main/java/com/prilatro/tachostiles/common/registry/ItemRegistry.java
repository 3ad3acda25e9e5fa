package com.prilatro.tachostiles.common.registry;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers spawn egg items for the various NPC types.
 */
public class ItemRegistry {

    /**
     * Entries only exist once this register is attached to the mod event bus under the
     * "tacz_hostiles" namespace.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "tacz_hostiles");

    // Spawn eggs — one per scav type mapped to its entity type
    public static final RegistryObject<ForgeSpawnEggItem> SCAVENGER_SPAWN_EGG =
            ITEMS.register("scavenger_spawn_egg", () ->
                    new ForgeSpawnEggItem(
                            EntityTypeRegistry.SCAVENGER,
                            0x2b2b2b, // primary egg colour (dark grey)
                            0xc0392b, // spot colour (red)
                            new Item.Properties()
                    ));

    /**
     * The egg takes the RegistryObject itself, not its value, so the entity type only needs to
     * exist when the egg is used.
     */
    public static final RegistryObject<ForgeSpawnEggItem> SOLDIER_SPAWN_EGG =
            ITEMS.register("soldier_spawn_egg", () ->
                    new ForgeSpawnEggItem(
                            EntityTypeRegistry.SOLDIER,
                            0x1a3a5c, // primary egg colour (dark blue)
                            0xf0f0f0, // spot colour (whiteish)
                            new Item.Properties()
                    ));

    /**
     * Adds both spawn eggs to the "Spawn Eggs" tab in the creative menu.
     */
    public static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Every tab build event reaches this handler. Eggs are added only for this one tab key,
        // and every other tab is left untouched.
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(SCAVENGER_SPAWN_EGG);
            event.accept(SOLDIER_SPAWN_EGG);
        }
    }
}
