/*
 * Checks the patrol system on TestServer: per-player counter, chance and cooldown in
 * PatrolSavedData, the roll made when a player's counter fills the configured window, squads with
 * one leader, spot and base checks, the forcepatrol command and the spawnHostilePatrols rule. Each
 * test passes its config lines to start, and tests that call start again with the same folder
 * check what survives a save and restart. data() is fetched anew on every call, so it reads the
 * current server's level.
 */
package com.prilatro.tachostiles.common.spawn.patrol;

import com.prilatro.tachostiles.TestServer;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.prilatro.tachostiles.common.entity.SoldierEntity;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class PatrolTest {
    @TempDir Path run;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;
    UUID id;

    void start(Path dir, String... config) throws Exception {
        server = TestServer.start(dir, config);
        level = server.overworld();
        player = server.players().get(0);
        id = player.m_20148_();
    }
    PatrolSavedData data() { return PatrolSavedData.get(level); }
    List<AbstractScavEntity> npcs() { return level.m_6443_(AbstractScavEntity.class, player.m_20191_().m_82400_(300), e -> true); }

    @Test
    void eachPlayerRollsOncePerWindowWithGrowingChanceThenCoolsDown() throws Exception {
        start(run, "[patrol]", "tickWindow = 20", "baseChance = 0.3", "failureMultiplier = 5.0", "cooldownTicks = 30", "patrolFaction = \"SOLDIER_ONLY\"");
        data().setChance(id, 0.0);
        // The chance is forced to 0 so that the first roll fails; after 19 of the 20 ticks the
        // counter shows 19 and nothing has been rolled yet.
        TestServer.tick(server, 19);
        assertEquals(19, data().getTickCounter(id));
        assertEquals(0.0, data().getChance(id, 0.3));
        // The twentieth tick fills the window, so the counter resets to 0 and the failed roll
        // raises the chance.
        TestServer.tick(server, 1);
        assertEquals(0, data().getTickCounter(id));
        assertEquals(1.0, data().getChance(id, 0.3), "0 + 0.3 * 5, capped at 1");
        assertTrue(npcs().isEmpty());

        // At the next full window the chance of 1.0 succeeds: the chance drops back to the base
        // 0.3, a 30-tick cooldown starts, and a squad of four soldiers spawns with a red, bold
        // warning.
        TestServer.tick(server, 20);
        assertEquals(0.3, data().getChance(id, 0.3));
        assertEquals(30, data().getCooldown(id));
        assertEquals(4, npcs().size());
        assertTrue(npcs().stream().allMatch(n -> n instanceof SoldierEntity));
        MutableComponent message = (MutableComponent) player.messages.get(player.messages.size() - 1);
        assertEquals("Soldier patrol spotted in the area!", message.getString());
        assertEquals(Set.of(ChatFormatting.RED, ChatFormatting.BOLD), message.styles);

        // Ten ticks later the cooldown has fallen from 30 to 20, one per tick, while the window
        // counter stays at 0.
        TestServer.tick(server, 10);
        assertEquals(20, data().getCooldown(id));
        assertEquals(0, data().getTickCounter(id));
    }

    @Test
    void aPlayerCountedButNotRolledGetsTheBaseChanceAfterARestart() throws Exception {
        start(run, "[patrol]", "tickWindow = 20", "baseChance = 1.0");
        // Five ticks are counted before the save, and only if that 5 survives the restart do 15
        // more reach the window of 20 and roll at the base 1.0, since no chance was stored.
        TestServer.tick(server, 5);
        server.save();
        start(run, "[patrol]", "tickWindow = 20", "baseChance = 1.0");
        TestServer.tick(server, 15);
        assertEquals(4, npcs().size());
    }

    @Test
    void creativePlayersAndTheRuleOffFreezeTheCounter() throws Exception {
        start(run, "[patrol]", "tickWindow = 100");
        TestServer.tick(server, 5);
        player.gameMode = GameType.CREATIVE;
        TestServer.tick(server, 5);
        player.gameMode = GameType.SURVIVAL;
        server.runCommand("gamerule spawnHostilePatrols false", server.consoleSource());
        TestServer.tick(server, 5);
        // Of the 15 ticks, only the first five, in survival with the rule on, are counted; both
        // creative mode and the rule being off hold the counter.
        assertEquals(5, data().getTickCounter(id));
    }

    @Test
    void squadsSpawnInTheRingWithOneLeaderAndWarnOnlyWhenSwitchedOn() throws Exception {
        start(run, "[patrol]", "patrolFaction = \"SCAVENGER_ONLY\"", "patrolSpawnWarning = false", "minDistance = 20", "maxDistance = 30");
        // With distances 20 to 30, the leader must land 19 to 31 blocks from the player
        // horizontally, a block of slack on each side, and every member must stay within 4 of it
        // at height 64.
        assertTrue(HostilePatrolSpawner.attemptSpawnForPlayer(level, player, level.m_213780_()));
        List<AbstractScavEntity> squad = npcs();
        assertEquals(4, squad.size());
        AbstractScavEntity leader = squad.stream().filter(n -> n.patrolLeader).findFirst().orElseThrow();
        // The leader has no leader id, and each of the other three holds the leader's UUID.
        assertNull(leader.patrolLeaderId);
        assertTrue(squad.stream().filter(n -> n != leader).allMatch(n -> !n.patrolLeader && leader.m_20148_().equals(n.patrolLeaderId)));
        double d = Math.hypot(leader.m_20185_() - player.m_20185_(), leader.m_20189_() - player.m_20189_());
        assertTrue(d >= 19 && d <= 31, "distance " + d);
        assertTrue(squad.stream().allMatch(n -> n.m_20270_(leader) < 4 && n.m_20186_() == 64));
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void spawnPreventingBlocksBasesAndNearbyCooldownsRefuseASpawn() throws Exception {
        start(run, "[patrol]", "minDistance = 8", "maxDistance = 8", "groupRadius = 50");
        var type = com.prilatro.tachostiles.common.registry.EntityTypeRegistry.SCAVENGER.get();
        // With the ring pinned at exactly 8 blocks, plain ground gives a spot, but rails over the
        // whole square from -9 to 9 in x and z leave none.
        assertNotNull(PatrolPositionHelper.findSpawnPosition(level, player, 8, 8, level.m_213780_(), type));
        for (int x = -9; x <= 9; x++) for (int z = -9; z <= 9; z++) level.setBlock(new BlockPos(x, 64, z), Blocks.RAIL);
        assertNull(PatrolPositionHelper.findSpawnPosition(level, player, 8, 8, level.m_213780_(), type));

        BlockPos center = new BlockPos(100, 64, 100);
        for (int i = 0; i < 3; i++) level.setBlock(center.m_7918_(2 * i, 0, 0), Blocks.RED_BED);
        // Three beds alone do not mark a base; adding one Blocks.f_50087_ next to them does.
        assertFalse(PlayerBaseEvaluator.isNearPlayerBase(level, center));
        level.setBlock(center.m_7918_(0, 0, 2), Blocks.f_50087_);
        assertTrue(PlayerBaseEvaluator.isNearPlayerBase(level, center));

        ServerPlayer other = server.addPlayer("Other");
        other.m_6034_(200.5, 64, 0.5);
        data().setCooldown(other.m_20148_(), 100);
        player.m_6034_(250.5, 64, 0.5);
        // The other player, who is on cooldown, is 50 blocks away, inside the groupRadius of 50,
        // so the spawn is refused; at 100 blocks it goes ahead.
        assertFalse(HostilePatrolSpawner.attemptSpawnForPlayer(level, player, level.m_213780_()));
        player.m_6034_(300.5, 64, 0.5);
        assertTrue(HostilePatrolSpawner.attemptSpawnForPlayer(level, player, level.m_213780_()));
    }

    @Test
    void forcepatrolNeedsLevelTwoAndAPlayer() throws Exception {
        start(run);
        List<String> said = new ArrayList<>();
        // A source with no entity and permission level 4, whose messages are collected in said.
        var console = new net.minecraft.commands.CommandSourceStack(server, null, 4, said::add);
        assertEquals(0, server.runCommand("forcepatrol", console));
        assertEquals(0, server.runCommand("forcepatrol Nobody", console));
        assertEquals(1, server.runCommand("forcepatrol Tester", console));
        assertEquals(List.of("[failure] A player is required to run this command here", "[failure] No player was found",
                "Attempting to spawn a patrol...", "Spawned a patrol near Tester"), said);
        said.clear();
        // At permission level 1 the command reports as unknown rather than denied, and level 2 is
        // enough; the count of 8 is the earlier squad for Tester plus this one.
        assertEquals(0, server.runCommand("forcepatrol", new net.minecraft.commands.CommandSourceStack(server, player, 1, said::add)));
        assertTrue(said.get(0).startsWith("[failure] Unknown"));
        assertEquals(1, server.runCommand("forcepatrol", server.playerSource(player, 2)));
        assertEquals(8, npcs().size());
    }

    @Test
    void theRuleSetToFalseIsStillFalseAfterARestart() throws Exception {
        start(run);
        server.runCommand("gamerule spawnHostilePatrols false", server.consoleSource());
        server.save();
        start(run);
        assertFalse(level.m_46469_().m_46207_(PatrolGameRules.SPAWN_HOSTILE_PATROLS));
    }

    @Test
    void aKilledPlayerRespawnsAtTheSpawnAndForcepatrolStillFindsThem() throws Exception {
        start(run);
        player.m_6034_(100.5, 64, 0.5);
        player.m_6469_(new net.minecraft.world.damagesource.DamageSource(null), 1000);
        server.tickServer();
        // Respawning replaces the ServerPlayer object, so it is fetched again; the new one must be
        // alive, at full health, back at x 0.5 and carrying the old UUID.
        player = server.players().get(0);
        assertTrue(player.m_6084_() && player.m_21223_() == player.m_21233_() && player.m_20185_() == 0.5);
        assertEquals(id, player.m_20148_());
        assertEquals(1, server.runCommand("forcepatrol Tester", server.consoleSource()));
        assertEquals(4, npcs().size());
    }

    @Test
    void patrolDataAndNpcsComeBackAfterARestart() throws Exception {
        start(run);
        server.runCommand("forcepatrol Tester", server.consoleSource());
        data().setCooldown(id, 500);
        data().setChance(id, 0.75);
        data().setTickCounter(id, 7);
        server.save();
        start(run);
        assertEquals(500, data().getCooldown(id));
        // The stored 0.75 comes back rather than the 0.1 default, which shows the chance was
        // saved.
        assertEquals(0.75, data().getChance(id, 0.1));
        assertEquals(7, data().getTickCounter(id));
        List<AbstractScavEntity> squad = npcs();
        assertEquals(4, squad.size());
        UUID leader = squad.stream().filter(n -> n.patrolLeader).findFirst().orElseThrow().m_20148_();
        // Leader links survive the restart as well: three members still name the reloaded leader's
        // UUID.
        assertEquals(3, squad.stream().filter(n -> leader.equals(n.patrolLeaderId)).count());
    }
}
