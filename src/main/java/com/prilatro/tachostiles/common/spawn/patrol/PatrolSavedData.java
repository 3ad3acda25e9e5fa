package com.prilatro.tachostiles.common.spawn.patrol;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * One instance per level, stored under DATA_NAME. Entries are keyed by player UUID and nothing
 * here ever removes one, so the maps only grow.
 */
public class PatrolSavedData extends SavedData {
    private static final String DATA_NAME = "tacz_hostiles_patrols";

    private final Map<UUID, Double> chance = new HashMap<>();
    private final Map<UUID, Integer> cooldownTicks = new HashMap<>();
    // Per-player counter, only advanced while that player is outside its own
    // patrol cooldown. Each player only gets a roll every PATROL_TICK_WINDOW of
    // these player-specific ticks.
    private final Map<UUID, Integer> tickCounter = new HashMap<>();

    /**
     * Returns the level's stored instance, loading it with load or creating an empty one if none
     * exists.
     */
    public static PatrolSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                PatrolSavedData::load,
                PatrolSavedData::new,
                DATA_NAME
        );
    }

    public double getChance(UUID player, double defaultBase) {
        return chance.getOrDefault(player, defaultBase);
    }

    public void setChance(UUID player, double value) {
        chance.put(player, value);
        m_77762_();
    }

    public int getCooldown(UUID player) {
        return cooldownTicks.getOrDefault(player, 0);
    }

    public void setCooldown(UUID player, int ticks) {
        cooldownTicks.put(player, ticks);
        m_77762_();
    }

    public int getTickCounter(UUID player) {
        return tickCounter.getOrDefault(player, 0);
    }

    public void setTickCounter(UUID player, int value) {
        tickCounter.put(player, value);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        // A player present in any one map is written with a missing cooldown or counter as 0; a
        // missing chance is left out, so the base chance still applies after a load.
        for (UUID id : allKnownPlayers()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Player", id);
            if (chance.containsKey(id)) entry.m_128347_("Chance", chance.get(id));
            entry.m_128405_("Cooldown", cooldownTicks.getOrDefault(id, 0));
            entry.m_128405_("TickCounter", tickCounter.getOrDefault(id, 0));
            list.add(entry);
        }
        tag.m_128365_("Players", list);
        return tag;
    }

    private Set<UUID> allKnownPlayers() {
        Set<UUID> ids = new HashSet<>();
        ids.addAll(chance.keySet());
        ids.addAll(cooldownTicks.keySet());
        ids.addAll(tickCounter.keySet());
        return ids;
    }

    public static PatrolSavedData load(CompoundTag tag) {
        PatrolSavedData data = new PatrolSavedData();
        // 10 is the NBT compound tag type, so only compound entries are read from the list.
        ListTag list = tag.m_128437_("Players", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            UUID id = entry.m_128342_("Player");
            // After load, every saved player has a cooldown and a counter, and a chance if one was saved.
            if (entry.m_128441_("Chance")) data.chance.put(id, entry.m_128459_("Chance"));
            data.cooldownTicks.put(id, entry.m_128451_("Cooldown"));
            data.tickCounter.put(id, entry.m_128451_("TickCounter"));
        }
        return data;
    }
}
