// Stand-in for Forge's SpawnPlacementRegisterEvent: mods set where their entity types may spawn.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    /**
     * Forge also has AND. Since only OR and REPLACE exist here, register never builds its
     * and-combined predicate.
     */
    public enum Operation { OR, REPLACE }

    /** OR keeps an existing predicate and allows a spawn when either passes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Entity> void register(EntityType<T> type, SpawnPlacements.Type placement, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.Data old = SpawnPlacements.DATA.get(type);
        SpawnPlacements.SpawnPredicate<T> combined = predicate;
        if (old != null && operation != Operation.REPLACE) {
            SpawnPlacements.SpawnPredicate<T> prev = (SpawnPlacements.SpawnPredicate) old.predicate();
            combined = operation == Operation.OR
                    ? (t, l, s, p, r) -> prev.test(t, l, s, p, r) || predicate.test(t, l, s, p, r)
                    : (t, l, s, p, r) -> prev.test(t, l, s, p, r) && predicate.test(t, l, s, p, r);
        }
        SpawnPlacements.DATA.put(type, new SpawnPlacements.Data(placement, heightmap, combined));
    }
}
