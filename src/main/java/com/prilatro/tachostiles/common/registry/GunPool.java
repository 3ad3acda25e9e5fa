package com.prilatro.tachostiles.common.registry;

import com.prilatro.tachostiles.TaCZHostiles;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.util.AllowAttachmentTagMatcher;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Weighted TaCZ gun pools for NPC spawns, plus random attachment rolls
 * for the guns handed out.
 *
 *   SCAVENGER_GUNS — gun pool for scavengers
 *   SOLDIER_GUNS   — gun pool for soldiers
 *
 * Weight structure:
 *   Very rare  (1) — snipers / precision (ai_awp, kar98)
 *   Rare       (2) — LMGs / heavy pieces (m249, rpk)
 *   Uncommon   (4) — DMRs (mk14, sks)
 *   Common     (6) — SMGs / submachine guns (uzi, hk_mp5a5)
 *   Very common(8) — Standard carbines / rifles (ak47, m4a1, aug, g36k)
 *
 * Weight formula:
 *   100% * weight / sum_of_all_weights_in_the_pool = percent_chance_for_that_gun
 */
public class GunPool {

    /**
     * gunId is a namespaced TaCZ gun id. ammo is written as the loaded round count, and fireMode
     * is stored verbatim as GunFireMode. weight is relative only within its own pool.
     */
    public record GunDef(String gunId, int ammo, String fireMode, int weight) {}

    // ----------------------------------------------------------------
    //  Gun item registry key — always "tacz:modern_kinetic_gun".
    //  Which gun it is comes from the GunId NBT.
    // ----------------------------------------------------------------
    private static final ResourceLocation GUN_ITEM =
            new ResourceLocation("tacz", "modern_kinetic_gun");

    // ----------------------------------------------------------------
    //  Weight constants — change these to tune rarity
    // ----------------------------------------------------------------
    private static final int TIER_SNIPER   = 1; // very rare
    /**
     * Both pools use every tier, totalling 1+2+4+6+8+8 = 29. A common gun gets 8/29 ≈ 27.6% and a
     * sniper 1/29 ≈ 3.4%.
     */
    private static final int TIER_LMG      = 2; // rare
    private static final int TIER_MARKSMAN = 4; // uncommon
    private static final int TIER_SMG      = 6; // common SMGs
    private static final int TIER_COMMON   = 8; // common carbines / assault rifles

    // ================================================================
    //  SCAVENGER POOL
    // ================================================================
    public static final List<GunDef> SCAVENGER_GUNS = List.of(
        new GunDef("tacz:kar98",          4,  "SEMI", TIER_SNIPER),
        new GunDef("tacz:rpk",            40, "AUTO", TIER_LMG),
        new GunDef("tacz:sks_tactical",   10, "SEMI", TIER_MARKSMAN),
        new GunDef("tacz:uzi",            50, "AUTO", TIER_SMG),
        new GunDef("tacz:ak47",           30, "AUTO", TIER_COMMON),
        new GunDef("tacz:aug",            30, "AUTO", TIER_COMMON)
    );

    // ================================================================
    //  SOLDIER POOL
    // ================================================================
    public static final List<GunDef> SOLDIER_GUNS = List.of(
        new GunDef("tacz:ai_awp",         5,  "SEMI", TIER_SNIPER),
        new GunDef("tacz:m249",            75, "AUTO", TIER_LMG),
        new GunDef("tacz:mk14",            10, "SEMI", TIER_MARKSMAN),
        new GunDef("tacz:hk_mp5a5",        60, "AUTO", TIER_SMG),
        new GunDef("tacz:m4a1",            30, "AUTO", TIER_COMMON),
        new GunDef("tacz:g36k",            30, "AUTO", TIER_COMMON)
    );

    // ================================================================
    //  ATTACHMENTS
    // ================================================================

    // Ammo mod attachments that are never rolled onto NPC guns.
    private static final Set<String> EXCLUDED_ATTACHMENTS = Set.of(
            "tacz:ammo_mod_i",
            "tacz:ammo_mod_hp",
            "tacz:ammo_mod_he",
            "tacz:ammo_mod_slug",
            "tacz:ammo_mod_fmj"
    );

    // How many attachments a rolled gun gets
    private static final int MIN_ATTACHMENTS = 1;
    /**
     * This value is used as the random bound, not as an inclusive upper limit; see the count roll
     * below.
     */
    private static final int MAX_ATTACHMENTS = 2;

    // ================================================================
    //  WEIGHTED ROLL
    //  Selects one entry from a pool using weighted randomness.
    //  Higher weight = higher chance of being selected.
    // ================================================================
    public static ItemStack rollGun(List<GunDef> pool, RandomSource random) {
        // An empty pool or an all-zero weight sum cannot be rolled.
        int total = pool.stream().mapToInt(GunDef::weight).sum();
        int roll  = random.m_188503_(total);
        int cumulative = 0;
        // This fallback is only a guard. Because roll stays below total, the loop always picks an
        // entry.
        GunDef chosen  = pool.get(pool.size() - 1);
        for (GunDef def : pool) {
            cumulative += def.weight();
            // In the scavenger pool, roll 0 picks kar98, 1–2 rpk, 3–6 sks_tactical, 7–12 uzi,
            // 13–20 ak47 and 21–28 aug.
            if (roll < cumulative) { chosen = def; break; }
        }

        // The gun is chosen before this lookup, so the random roll is consumed even when the item
        // is absent.
        Item gunItem = ForgeRegistries.ITEMS.getValue(GUN_ITEM);
        if (gunItem == null || gunItem == Items.f_41852_) {
            TaCZHostiles.LOGGER.error(
                "[GunPool] Could not find item '{}' - is TaCZ out of date or missing? NPC will spawn without a weapon.",
                GUN_ITEM);
            // Callers get an empty stack rather than null when the gun item can't be found.
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(gunItem);
        CompoundTag tag = stack.m_41784_();
        // These NBT key names must match the ones TaCZ reads from the gun item.
        tag.m_128359_("GunId",               chosen.gunId());
        tag.m_128359_("GunFireMode",         chosen.fireMode());
        tag.m_128405_("GunCurrentAmmoCount", chosen.ammo());
        // The gun starts with a round chambered on top of the loaded count.
        tag.m_128379_("HasBulletInBarrel",  true);

        // attachments
        rollAttachments(tag, chosen.gunId(), random);

        return stack;
    }

    /**
     * Installs a single attachment into a gun's NBT: a full item NBT
     * compound stored under the given slot key, with durability
     * {@code "Damage"} set to 0.
     */
    private static void installAttachment(CompoundTag gunTag, String slotKey, String attachmentId) {
        // Builds a compound in the saved item-stack shape (id, Count, tag). Writing the same slot
        // key twice would overwrite the earlier attachment.
        CompoundTag attachmentStack = new CompoundTag();
        attachmentStack.m_128344_("Count", (byte) 1);
        attachmentStack.m_128359_("id",    "tacz:attachment");

        CompoundTag attachmentTag = new CompoundTag();
        attachmentTag.m_128359_("AttachmentId", attachmentId);
        //  Attachments on spawned guns are undamaged
        attachmentTag.m_128405_("Damage",       0);
        attachmentStack.m_128365_("tag", attachmentTag);

        gunTag.m_128365_(slotKey, attachmentStack);
    }

    /**
     * Installs 1..2 random attachments, each in a different randomly chosen
     * slot, picked from the attachments that fit the gun and aren't excluded.
     */
    private static void rollAttachments(CompoundTag gunTag, String gunId, RandomSource random) {
        // If the id yields no location, the gun keeps no attachments.
        ResourceLocation gunLocation = ResourceLocation.m_135820_(gunId);
        if (gunLocation == null) return;

        // A gun id missing from TaCZ's index adds no attachments, but the gun itself is still
        // returned.
        TimelessAPI.getCommonGunIndex(gunLocation).ifPresent(gunIndex -> {
            // For every attachment slot this gun accepts, collect the
            // eligible attachments up front. Slots with no eligible option
            // are dropped. AllowAttachmentTagMatcher makes sure each
            // attachment actually fits this gun.
            Map<AttachmentType, List<ResourceLocation>> compatibleByType =
                    new EnumMap<>(AttachmentType.class);
            for (AttachmentType type : gunIndex.getGunData().getAllowAttachments()) {
                // NONE is not a real slot, so it is skipped.
                if (type == AttachmentType.NONE) continue;

                List<ResourceLocation> candidates = new ArrayList<>();
                for (Map.Entry<ResourceLocation, CommonAttachmentIndex> entry :
                        TimelessAPI.getAllCommonAttachmentIndex()) {
                    ResourceLocation attachmentId = entry.getKey();
                    if (entry.getValue().getType() != type) continue;
                    // Exclusions are compared against the full "namespace:path" string.
                    if (EXCLUDED_ATTACHMENTS.contains(attachmentId.toString())) continue;
                    if (!AllowAttachmentTagMatcher.match(gunLocation, attachmentId)) continue;
                    candidates.add(attachmentId);
                }
                if (!candidates.isEmpty()) {
                    compatibleByType.put(type, candidates);
                }
            }

            List<AttachmentType> availableTypes =
                    new ArrayList<>(compatibleByType.keySet());
            // No compatible attachments leaves the gun tag unchanged.
            if (availableTypes.isEmpty()) return; // no compatible attachments

            // Fisher-Yates shuffle so which compatible slots get a roll isn't
            // biased toward whichever enum order EnumMap happened to pack them in.
            shuffle(availableTypes, random);

            // Roll how many get installed, capped to the number actually available.
            int target = Math.min(availableTypes.size(), MIN_ATTACHMENTS + random.m_188503_(MAX_ATTACHMENTS));
            // The count is MIN_ATTACHMENTS + a roll below MAX_ATTACHMENTS, so 1 or 2 here, then
            // capped at the number of slots. Raising MIN to 2 would give 2 or 3.
            for (int i = 0; i < target; i++) {
                // Taking the first entries of the shuffled list gives distinct slots, so no slot
                // is installed twice.
                AttachmentType type = availableTypes.get(i);
                List<ResourceLocation> candidates = compatibleByType.get(type);
                ResourceLocation picked = candidates.get(random.m_188503_(candidates.size()));
                // The slot key is built from the enum constant name, so MUZZLE becomes
                // "AttachmentMUZZLE".
                installAttachment(gunTag, "Attachment" + type.name(), picked.toString());
            }
        });
    }

    /**
     * Shuffles in place. j ranges over 0..i inclusive, so each ordering is equally likely given a
     * uniform source.
     */
    private static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size() - 1; i > 0; i--) {
            int j = random.m_188503_(i + 1);
            T tmp = list.get(i);
            list.set(i, list.get(j));
            list.set(j, tmp);
        }
    }
}
