/*
 * Checks GunPool.rollGun against the TimelessAPI data on one server started once for the class.
 * The GunId frequencies over many rolls must match each pool's weights, and every soldier roll
 * must carry one or two attachments, each under a key naming its type and none of them an ammo
 * mod.
 */
package com.prilatro.tachostiles.common.registry;

import com.prilatro.tachostiles.TestServer;
import com.tacz.guns.api.TimelessAPI;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class GunPoolTest {
    @BeforeAll
    static void start(@TempDir Path run) throws Exception { TestServer.start(run); }

    @Test
    void rollsFollowThePoolWeights() {
        RandomSource random = RandomSource.m_216335_(42);
        for (List<GunPool.GunDef> pool : List.of(GunPool.SCAVENGER_GUNS, GunPool.SOLDIER_GUNS)) {
            // With 29,000 rolls a share p has a standard deviation of at most √(0.25/29000) ≈
            // 0.0029, so the 0.01 tolerance is about 3.4 deviations, and seed 42 gives the same
            // result on every run.
            int rolls = 29_000;
            Map<String, Integer> counts = new HashMap<>();
            for (int i = 0; i < rolls; i++) counts.merge(GunPool.rollGun(pool, random).m_41783_().m_128461_("GunId"), 1, Integer::sum);
            int total = pool.stream().mapToInt(GunPool.GunDef::weight).sum();
            for (GunPool.GunDef def : pool)
                assertEquals((double) def.weight() / total, counts.getOrDefault(def.gunId(), 0) / (double) rolls, 0.01, def.gunId());
        }
    }

    @Test
    void attachmentsTakeDistinctFittingSlotsAndNeverExcludedIds() {
        RandomSource random = RandomSource.m_216335_(7);
        // The array is indexed by attachment count, so a roll with three or more attachment keys
        // throws out of bounds and fails the test.
        int[] byCount = new int[3];
        for (int i = 0; i < 2000; i++) {
            CompoundTag tag = GunPool.rollGun(GunPool.SOLDIER_GUNS, random).m_41783_();
            List<String> slots = tag.m_128431_().stream().filter(k -> k.startsWith("Attachment")).toList();
            byCount[slots.size()]++;
            for (String slot : slots) {
                CompoundTag stack = tag.m_128469_(slot);
                assertEquals("tacz:attachment", stack.m_128461_("id"));
                String id = stack.m_128469_("tag").m_128461_("AttachmentId");
                assertFalse(id.startsWith("tacz:ammo_mod_"), id);
                // The key must be Attachment plus the attachment's type name, and since tag keys
                // are unique, two attachments of one type cannot both appear.
                assertEquals(slot, "Attachment" + TimelessAPI.getCommonAttachmentIndex(new ResourceLocation(id)).orElseThrow().getType().name());
            }
        }
        assertEquals(0, byCount[0]);
        assertTrue(byCount[1] > 0 && byCount[2] > 0);
    }
}
