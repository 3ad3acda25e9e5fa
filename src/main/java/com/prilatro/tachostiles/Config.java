/*
 * Declares the mod's user-editable settings as one Forge config spec, grouped into loot, combat,
 * patrol, movement and debug sections. The static block pushes each section name, defines its
 * values with a default and, for numbers, an allowed range, then pops back before the next
 * section. It builds SPEC only after every value exists. Other code reads the live values through
 * the public fields, and the mod constructor registers SPEC as a COMMON config. The squad size is
 * a plain constant, so it never appears in the file.
 */
package com.prilatro.tachostiles;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {

    /**
     * Must be declared and initialized before the static block, because static initializers run in
     * textual order and the block calls methods on it.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Stays unset until every value is defined, because build() makes the spec from whatever the
     * builder has collected at that point.
     */
    public static final ForgeConfigSpec SPEC;

    // Loot
    public static final ForgeConfigSpec.BooleanValue DROP_AMMO;
    /**
     * Counted in whole magazines, not rounds. The range floor of 1 keeps the setting in line with
     * its comment's promise of at least one full mag.
     */
    public static final ForgeConfigSpec.IntValue AMMO_DROP_MAX_MAGS;
    public static final ForgeConfigSpec.BooleanValue DROP_GUNPOWDER;
    public static final ForgeConfigSpec.IntValue GUNPOWDER_DROP_MAX;
    public static final ForgeConfigSpec.BooleanValue DROP_GUN;
    /**
     * Only matters when DROP_GUN is true. The 0.0 to 1.0 range makes it a probability, so the
     * default 0.1 means about one kill in ten drops the gun.
     */
    public static final ForgeConfigSpec.DoubleValue GUN_DROP_CHANCE;

    // Combat
    public static final ForgeConfigSpec.DoubleValue NPC_MAX_HEALTH;
    /**
     * The range allows 0.0, so NPC guns can be set to deal no damage at all.
     */
    public static final ForgeConfigSpec.DoubleValue NPC_GUN_DAMAGE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue NPC_ACCURACY_MISS_RADIUS;
    public static final ForgeConfigSpec.DoubleValue MAX_SIGHT_RANGE;
    public static final ForgeConfigSpec.DoubleValue MAX_SOUND_RANGE;
    /**
     * The default is 16 blocks against 96 for unsuppressed shots. Both share the 1 to 256 range,
     * so nothing here forces the suppressed range to be the smaller one.
     */
    public static final ForgeConfigSpec.DoubleValue MAX_SOUND_RANGE_SUPPRESSED;
    public static final ForgeConfigSpec.BooleanValue HOSTILE_MOB_CONFLICT;

    // Patrol
    public static final ForgeConfigSpec.DoubleValue PATROL_BASE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue PATROL_FAILURE_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue PATROL_TICK_WINDOW;
    public static final ForgeConfigSpec.IntValue PATROL_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue PATROL_MIN_DISTANCE;
    public static final ForgeConfigSpec.IntValue PATROL_MAX_DISTANCE;
    /**
     * defineEnum only accepts names of PatrolFaction constants. Renaming a constant makes saved
     * files that use the old name invalid for this setting.
     */
    public static final ForgeConfigSpec.EnumValue<PatrolFaction> PATROL_FACTION;
    public static final ForgeConfigSpec.BooleanValue PATROL_SPAWN_WARNING;
    public static final ForgeConfigSpec.IntValue PATROL_GROUP_RADIUS;
    /**
     * A compile-time constant rather than a spec value, so it cannot be changed from the config
     * file.
     */
    public static final int PATROL_SQUAD_SIZE = 4;

    // Movement
    public static final ForgeConfigSpec.BooleanValue CAN_OPEN_DOORS;
    public static final ForgeConfigSpec.BooleanValue CAN_OPEN_FENCE_GATES;

    // Debug
    public static final ForgeConfigSpec.BooleanValue ENABLE_DEBUG_LOGGING;

    static {
        // Each push opens a TOML table and must be matched by a pop before the next section. An
        // unbalanced pair would nest the later sections inside this one.
        BUILDER.push("loot");
        DROP_AMMO = BUILDER.comment(" Should killed NPCs drop ammo matching the gun they were holding?")
                .define("dropAmmo", true);
        AMMO_DROP_MAX_MAGS = BUILDER
                .comment(" Max mags worth of ammo a killed NPC can drop. Always drops at least 1 full mag.")
                .defineInRange("ammoDropMaxMags", 1, 1, 100);
        DROP_GUNPOWDER = BUILDER.comment(" Should killed NPCs drop gunpowder?")
                .define("dropGunpowder", true);
        GUNPOWDER_DROP_MAX = BUILDER.comment(" Max gunpowder a killed NPC can drop. Always drops at least 1.")
                .defineInRange("gunpowderDropMax", 2, 1, 1000);
        DROP_GUN = BUILDER.comment(" Should killed NPCs be able to drop the gun they were holding?")
                .define("dropGun", true);
        GUN_DROP_CHANCE = BUILDER.comment(" Chance (0.0-1.0) a killed NPC drops their gun, if dropGun is enabled.")
                .defineInRange("gunDropChance", 0.1d, 0.0d, 1.0d);
        BUILDER.pop();

        BUILDER.push("combat");
        NPC_MAX_HEALTH = BUILDER.comment(" Max health of Scavengers and Soldiers (a player has 20).")
                .defineInRange("npcMaxHealth", 60.0d, 1.0d, 1024.0d);
        NPC_GUN_DAMAGE_MULTIPLIER = BUILDER.comment(" Damage multiplier for NPC guns. 1.0 = full damage, 0.5 = half, etc.")
                .defineInRange("npcGunDamageMultiplier", 1.0d, 0.0d, 10.0d);
        NPC_ACCURACY_MISS_RADIUS = BUILDER.comment(" How far off (in blocks) an NPC's shots can land at typical range. Lower is more accurate, 0 is a perfect shot every time.")
                .defineInRange("npcAccuracyMissRadius", 1.5d, 0.0d, 10.0d);
        MAX_SIGHT_RANGE = BUILDER.comment(" How far (in blocks) NPCs can spot and start engaging a target.")
                .defineInRange("maxSightRange", 64.0d, 1.0d, 256.0d);
        MAX_SOUND_RANGE = BUILDER.comment(" How far (in blocks) NPCs can hear an unsuppressed gunshot and investigate.")
                .defineInRange("maxSoundRange", 96.0d, 1.0d, 256.0d);
        MAX_SOUND_RANGE_SUPPRESSED = BUILDER.comment(" How far (in blocks) NPCs can hear a suppressed gunshot and investigate.")
                .defineInRange("maxSoundRangeSuppressed", 16.0d, 1.0d, 256.0d);
        HOSTILE_MOB_CONFLICT = BUILDER.comment(" Should NPCs and vanilla hostile mobs fight each other?")
                .define("hostileMobConflict", true);
        BUILDER.pop();

        BUILDER.push("patrol");
        PATROL_BASE_CHANCE = BUILDER.comment(" Chance (0.0-1.0) a patrol spawns each time a player is checked.")
                .defineInRange("baseChance", 1.0d / 7.0d, 0.0d, 1.0d);
        PATROL_FAILURE_MULTIPLIER = BUILDER.comment(" How much extra spawn chance builds up after each failed check.")
                .defineInRange("failureMultiplier", 1.0d, 0.0d, 5.0d);
        PATROL_TICK_WINDOW = BUILDER.comment(" How often (in ticks) a player is checked for a patrol spawn.")
                .defineInRange("tickWindow", 6000, 20, 720000);
        PATROL_COOLDOWN_TICKS = BUILDER.comment(" How long (in ticks) a player is safe after a patrol spawns for them.")
                .defineInRange("cooldownTicks", 6000, 0, 720000);
        PATROL_MIN_DISTANCE = BUILDER.comment(" Closest a patrol can spawn to the player, in blocks.")
                .defineInRange("minDistance", 32, 8, 128);
        PATROL_MAX_DISTANCE = BUILDER.comment(" Furthest a patrol can spawn from the player, in blocks.")
                .defineInRange("maxDistance", 64, 8, 256);
        PATROL_FACTION = BUILDER.comment(" Which faction(s) can spawn in a patrol squad. BOTH picks randomly per squad (default).")
                .defineEnum("patrolFaction", PatrolFaction.BOTH);
        PATROL_SPAWN_WARNING = BUILDER.comment(" Should the player get a chat message when a patrol squad spawns near them?")
                .define("patrolSpawnWarning", true);
        PATROL_GROUP_RADIUS = BUILDER.comment(" If another player within this range already has an active patrol cooldown, skip spawning a squad for this player too (0 disables this).")
                .defineInRange("groupRadius", 256, 0, 1024);
        BUILDER.pop();

        BUILDER.push("movement");
        CAN_OPEN_DOORS = BUILDER.comment(" Can NPCs open closed wooden doors while pathfinding? (iron doors are never opened)")
                .define("canOpenDoors", true);
        CAN_OPEN_FENCE_GATES = BUILDER.comment(" Can NPCs open closed fence gates while pathfinding?")
                .define("canOpenFenceGates", true);
        BUILDER.pop();

        BUILDER.push("debug");
        ENABLE_DEBUG_LOGGING = BUILDER.comment(" Dev/debug tool - don't worry about this one.")
                .define("enableDebugLogging", false);
        BUILDER.pop();

        // Must stay after the last pop so that every section is closed and included in the built
        // spec.
        SPEC = BUILDER.build();
    }

    /**
     * The constant names are what the patrolFaction setting stores in the file, so they double as
     * config values.
     */
    public enum PatrolFaction {
        BOTH,
        SCAVENGER_ONLY,
        SOLDIER_ONLY
    }

}
