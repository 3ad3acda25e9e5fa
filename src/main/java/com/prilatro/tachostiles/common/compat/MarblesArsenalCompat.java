/*
 * Looks up armor items of the marbledsarsenal mod by fixed registry id and hands out ItemStacks
 * for the scavenger and soldier loadouts. isLoaded gates the whole path: ScavengerEntity and
 * SoldierEntity call it before any piece getter. Each getter goes through buildArmorPiece, which
 * logs a warning and returns ItemStack.f_41583_ when the id cannot be parsed or resolves to no
 * item.
 */
package com.prilatro.tachostiles.common.compat;

import com.prilatro.tachostiles.TaCZHostiles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class MarblesArsenalCompat {

    /**
     * Used only by isLoaded; the registry ids in the getters below spell out the same namespace as
     * literal text.
     */
    public static final String MODID = "marbledsarsenal";

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MODID);
    }

    /**
     * Builds one armor piece by registry name and zeros its durability, or returns
     * an empty stack if the id is invalid or the item isn't found.
     */
    private static ItemStack buildArmorPiece(String registryName) {
        ResourceLocation id = ResourceLocation.m_135820_(registryName);
        if (id == null) {
            TaCZHostiles.LOGGER.warn("[MarblesArsenalCompat] Invalid item id '{}'", registryName);
            return ItemStack.f_41583_;
        }
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) {
            TaCZHostiles.LOGGER.warn("[MarblesArsenalCompat] Could not find item '{}' - is Marbled's Arsenal out of date?", registryName);
            return ItemStack.f_41583_;
        }
        // A new stack is built on every call, so each spawned mob gets its own stack and its own
        // Damage tag.
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("Damage", 0);
        return stack;
    }

    // ================= SCAVENGER =================
    public static ItemStack scavengerHelmet() {
        return buildArmorPiece("marbledsarsenal:olive_combat_helmet");
    }
    public static ItemStack scavengerChestplate() {
        return buildArmorPiece("marbledsarsenal:olive_plate_carrier_light");
    }

    // ================= SOLDIER =================
    public static ItemStack soldierHelmet() {
        return buildArmorPiece("marbledsarsenal:combat_helmet");
    }
    public static ItemStack soldierChestplate() {
        return buildArmorPiece("marbledsarsenal:black_plate_carrier_light");
    }
}
