/*
 * Checks on a fresh TestServer that zombies and scavenger NPCs target each other through an
 * injected HostileMobConflictTargetGoal, reading the zombie's m_5448_ and the NPC's brain target
 * through BrainUtils. The first test also reposts the join event and spawns four other mob kinds
 * to count their goals. The second turns the combat option off. The third saves, restarts in the
 * same folder and expects the loaded zombie to get the goal again.
 */
package com.prilatro.tachostiles.common.events;

import com.prilatro.tachostiles.TestServer;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.prilatro.tachostiles.common.entity.behavior.HostileMobConflictTargetGoal;
import com.prilatro.tachostiles.common.registry.EntityTypeRegistry;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.tslat.smartbrainlib.util.BrainUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class HostileMobConflictTest {
    /**
     * JUnit gives each test method a new folder, and calling start twice within one test reuses
     * it, so the second server loads what the first saved.
     */
    @TempDir Path run;
    MinecraftServer server;
    ServerLevel level;

    void start(String... config) throws Exception {
        server = TestServer.start(run, config);
        level = server.overworld();
        server.players().get(0).gameMode = GameType.SPECTATOR;
    }
    AbstractScavEntity scavenger() {
        AbstractScavEntity npc = TestServer.spawn(level, EntityTypeRegistry.SCAVENGER.get(), 0.5, 0.5, 0);
        npc.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        return npc;
    }
    /**
     * Counts the entries in the mob's f_21346_ whose m_26015_ is a HostileMobConflictTargetGoal; a
     * count above one means the goal was added twice.
     */
    static long conflictGoals(Mob mob) { return mob.f_21346_.m_148105_().stream().filter(g -> g.m_26015_() instanceof HostileMobConflictTargetGoal).count(); }

    @Test
    void aZombieAndAScavengerTargetEachOtherAndOnlyTheFiveKindsGetTheGoalOnce() throws Exception {
        start("[debug]", "enableDebugLogging = true");
        AbstractScavEntity npc = scavenger();
        // A one-slot array lets the lambda below store the spawned zombie, since a captured local
        // must be effectively final.
        Zombie[] zombie = new Zombie[1];
        String log = TestServer.logOf(() -> {
            zombie[0] = TestServer.spawn(level, EntityType.ZOMBIE, 0.5, 10.5, 180);
            // Ticks until the zombie has a target or 200 ticks pass; if none appears, the
            // assertions below fail instead of the loop running on.
            for (int i = 0; i < 200 && zombie[0].m_5448_() == null; i++) server.tickServer();
        });
        assertSame(zombie[0], BrainUtils.getTargetOfEntity(npc));
        assertSame(npc, zombie[0].m_5448_());
        assertTrue(log.contains("Injected NPC target goal into Zombie"), log);
        assertTrue(log.contains("Zombie now targeting NPC " + npc.m_19879_()), log);

        // Posting the join event again for the same zombie must still leave exactly one conflict
        // goal, so repeated joins do not stack goals.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(zombie[0], level));
        assertEquals(1, conflictGoals(zombie[0]));
        for (EntityType<? extends Mob> type : List.of(EntityType.SKELETON, EntityType.SPIDER, EntityType.CREEPER, EntityType.SLIME)) {
            Mob mob = TestServer.spawn(level, type, 40.5, 40.5, 0);
            assertEquals(1, conflictGoals(mob), type.toString());
        }
        // The scavenger itself gets no conflict goal.
        assertEquals(0, conflictGoals(npc));
    }

    @Test
    void withTheOptionOffNoGoalIsAddedAndNpcsIgnoreTheMobs() throws Exception {
        start("[combat]", "hostileMobConflict = false");
        AbstractScavEntity npc = scavenger();
        Zombie zombie = TestServer.spawn(level, EntityType.ZOMBIE, 0.5, 10.5, 180);
        TestServer.tick(server, 40);
        assertEquals(0, conflictGoals(zombie));
        assertNull(BrainUtils.getTargetOfEntity(npc));
        assertNull(zombie.m_5448_());
    }

    @Test
    void aZombieLoadedAfterARestartGetsTheGoalOnceAgain() throws Exception {
        start();
        TestServer.spawn(level, EntityType.ZOMBIE, 0.5, 10.5, 180);
        server.save();
        // Restarting in the same folder reloads the saved zombie, whose join on load must add the
        // goal exactly once.
        start();
        Zombie zombie = (Zombie) level.entities().stream().filter(e -> e instanceof Zombie).findFirst().orElseThrow();
        AbstractScavEntity npc = scavenger();
        assertEquals(1, conflictGoals(zombie));
        for (int i = 0; i < 200 && zombie.m_5448_() == null; i++) server.tickServer();
        assertSame(npc, zombie.m_5448_());
    }
}
