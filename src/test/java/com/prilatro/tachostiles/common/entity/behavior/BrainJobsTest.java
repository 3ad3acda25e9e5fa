/*
 * Runs the NPC brain tick by tick on a fresh server with one player and judges each behavior by
 * its effect on memories, fields and position. The behaviors are sight and target choice, keeping
 * a lost target for 60 ticks before investigating, moving by distance, strafing, following a
 * leader, doors and gates, and powder snow and water. Players stand at block centres, so distances
 * are whole blocks. The player is made a spectator wherever it must not become a target.
 */
package com.prilatro.tachostiles.common.entity.behavior;

import com.prilatro.tachostiles.TestServer;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.prilatro.tachostiles.common.registry.EntityTypeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.tslat.smartbrainlib.util.BrainUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class BrainJobsTest {
    @TempDir Path run;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        server = TestServer.start(run);
        level = server.overworld();
        player = server.players().get(0);
    }

    /**
     * Spawns at (0.5, 0.5) with yaw 0, which by the yaw formula in the sight test faces +z, so
     * players put at positive z stand in front.
     */
    AbstractScavEntity npc() { return TestServer.spawn(level, EntityTypeRegistry.SCAVENGER.get(), 0.5, 0.5, 0); }
    /**
     * Replaces the gun the NPC spawned with by the f_41583_ stack before any tick runs.
     */
    AbstractScavEntity unarmed() { AbstractScavEntity npc = npc(); npc.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, net.minecraft.world.item.ItemStack.f_41583_); return npc; }
    /**
     * Fills row z from fromX to toX inclusive, at y 64 to 66, so each column is three blocks high;
     * for example, wall(5, -1, 1, STONE) places nine blocks.
     */
    void wall(int z, int fromX, int toX, Block block) { for (int x = fromX; x <= toX; x++) for (int y = 64; y < 67; y++) level.setBlock(new BlockPos(x, y, z), block); }
    void put(double x, double z) { player.m_6034_(x, 64, z); }

    @Test
    void idleNpcLooksAtNearPlayersAndWandersOrIdles() {
        put(0.5, -8.5); // behind it: looked at, not seen
        AbstractScavEntity npc = npc();
        TestServer.tick(server, 1);
        assertNull(BrainUtils.getTargetOfEntity(npc));
        assertTrue(BrainUtils.hasMemory(npc, MemoryModuleType.f_26371_));
        player.gameMode = GameType.SPECTATOR;
        boolean wandered = false;
        for (int i = 0; i < 1000 && !wandered; i++) {
            server.tickServer();
            WalkTarget walk = BrainUtils.getMemory(npc, MemoryModuleType.f_26370_);
            // Wandering is told apart from other walks only by a speed modifier of exactly 0.7f,
            // so a different wander speed would fail this check.
            wandered = walk != null && walk.speedModifier() == 0.7f;
        }
        assertTrue(wandered);
    }

    @Test
    void sightTakesVisibleSurvivalPlayersFirstAndSnapsToThem() {
        // The zombie at z 5.5 is the only valid target while the player is creative; switching to
        // survival must move the target to the player, who is about 20.9 blocks away against the
        // zombie's 5.
        var zombie = TestServer.spawn(level, EntityType.ZOMBIE, 0.5, 5.5, 180);
        put(6.5, 20.5);
        player.gameMode = GameType.CREATIVE;
        AbstractScavEntity npc = npc();
        TestServer.tick(server, 1);
        assertSame(zombie, BrainUtils.getTargetOfEntity(npc));
        player.gameMode = GameType.SURVIVAL;
        TestServer.tick(server, 1);
        assertSame(player, BrainUtils.getTargetOfEntity(npc));
        // The expected yaw is atan2(dz, dx) in degrees minus 90: with dx 6 and dz 20 that is about
        // 73.3 - 90 = -16.7, and body and head must match it after the same single tick.
        float yaw = (float) Math.toDegrees(Math.atan2(player.m_20189_() - npc.m_20189_(), player.m_20185_() - npc.m_20185_())) - 90;
        assertEquals(yaw, npc.m_146908_(), 0.01);
        assertEquals(yaw, npc.yBodyRot, 0.01);
        assertEquals(yaw, npc.yHeadRot, 0.01);
    }

    @Test
    void visionConeAndWallsHidePlayers() {
        // The player is a spectator during the spawn and becomes survival afterwards;
        // hasLineOfSight is then called directly, with no tick.
        player.gameMode = GameType.SPECTATOR;
        AbstractScavEntity npc = npc();
        player.gameMode = GameType.SURVIVAL;
        // (10.5, 0.4) is 0.1 behind the abeam line and stays unseen, while (10.5, 0.5) is exactly
        // abeam and is seen, so the edge of the cone counts as visible.
        for (double[] p : new double[][]{{0.5, -10}, {10.5, 0.4}}) { // behind, just behind abeam
            put(p[0], p[1]);
            assertFalse(npc.hasLineOfSight(player));
        }
        put(10.5, 0.5); // exactly abeam
        assertTrue(npc.hasLineOfSight(player));
        put(0.5, 20.5);
        assertTrue(npc.hasLineOfSight(player));
        // Three columns of stone at z 5 from x -1 to 1 are enough to cut the straight line to the
        // player at (0.5, 20.5); one tick later no target is set.
        wall(5, -1, 1, Blocks.STONE);
        assertFalse(npc.hasLineOfSight(player));
        TestServer.tick(server, 1);
        assertNull(BrainUtils.getTargetOfEntity(npc));
    }

    @Test
    void lostSightIsKept60TicksThenInvestigatedAndRegainedOnTheWay() {
        put(0.5, 20.5);
        AbstractScavEntity npc = npc();
        TestServer.tick(server, 1);
        int generation = npc.combatGeneration;
        wall(3, -20, 20, Blocks.STONE);
        // A full-width wall at z 3 hides the player; the target survives 60 ticks and is cleared
        // on the 61st, which raises combatGeneration by exactly one.
        TestServer.tick(server, 60);
        assertSame(player, BrainUtils.getTargetOfEntity(npc));
        TestServer.tick(server, 1);
        assertNull(BrainUtils.getTargetOfEntity(npc));
        assertEquals(generation + 1, npc.combatGeneration);
        // The investigate position is the player's last seen block: (0.5, 64, 20.5) floors to (0,
        // 64, 20).
        assertEquals(new BlockPos(0, 64, 20), npc.investigatePosition);
        TestServer.tick(server, 1);
        assertTrue(BrainUtils.hasMemory(npc, MemoryModuleType.f_26370_));

        wall(3, -20, 20, Blocks.AIR);
        TestServer.tick(server, 2);
        assertSame(player, BrainUtils.getTargetOfEntity(npc));
        assertNull(npc.investigatePosition);
    }

    @Test
    void investigationEndsOnArrival() {
        player.gameMode = GameType.SPECTATOR;
        AbstractScavEntity npc = npc();
        // The investigation is set straight on the fields with no target; the loop stops as soon
        // as the position clears, and is capped at 200 ticks.
        npc.investigateTargetId = player.m_20148_();
        npc.investigatePosition = new BlockPos(0, 64, 8);
        for (int i = 0; i < 200 && npc.investigatePosition != null; i++) server.tickServer();
        assertNull(npc.investigatePosition);
        // Only z above 5 is required, so ending the investigation a little short of the block at z
        // 8 still passes.
        assertTrue(npc.m_20189_() > 5, "walked there: " + npc.m_20189_());
    }

    @Test
    void combatMovementBacksAwayStrafesOrClosesInByDistance() {
        // Distance from the NPC at z 0.5 sets the mode. At 5 blocks it backs up by raw input (zza
        // -1). At 20 it strafes (zza 0, xxa ±1). At 40 it moves by a walk target more than 7
        // blocks ahead.
        AbstractScavEntity npc = unarmed();
        put(0.5, 5.5);
        TestServer.tick(server, 2);
        assertTrue(npc.isDrivingRawMovementInput());
        assertEquals(-1, npc.zza);
        put(0.5, 20.5);
        TestServer.tick(server, 2);
        assertEquals(0, npc.zza);
        assertEquals(1, Math.abs(npc.xxa));
        float side = npc.xxa;
        boolean flipped = false;
        for (int i = 0; i < 70 && !flipped; i++) { server.tickServer(); flipped = npc.xxa == -side; }
        assertTrue(flipped);
        put(0.5, 40.5);
        TestServer.tick(server, 2);
        assertFalse(npc.isDrivingRawMovementInput());
        WalkTarget walk = BrainUtils.getMemory(npc, MemoryModuleType.f_26370_);
        assertTrue(walk.target().m_7024_().f_82481_ > npc.m_20189_() + 7);
    }

    @Test
    void strafingJumpsLedgesAndReversesAtWalls() {
        AbstractScavEntity npc = unarmed();
        put(0.5, 20.5);
        // Stone at x -1 and x 1 puts a one-block step on both sides, so either strafe direction
        // meets it; a height above 64.5 within 10 ticks counts as a jump.
        level.setBlock(new BlockPos(-1, 64, 0), Blocks.STONE);
        level.setBlock(new BlockPos(1, 64, 0), Blocks.STONE);
        double top = 0;
        for (int i = 0; i < 10; i++) { server.tickServer(); top = Math.max(top, npc.m_20186_()); }
        assertTrue(top > 64.5, "jumped: " + top);

        npc.m_6034_(0.5, 64, 10.5);
        wall(10, -1, -1, Blocks.STONE);
        wall(10, 1, 1, Blocks.STONE);
        boolean reversed = false;
        for (int i = 0; i < 40 && !reversed; i++) {
            float before = npc.xxa;
            // The f_19862_ flag is read before the tick; a reversal counts only when that flag was
            // set and xxa then became exactly the opposite of a non-zero value.
            boolean pressed = npc.f_19862_;
            server.tickServer();
            reversed = pressed && before != 0 && npc.xxa == -before;
        }
        assertTrue(reversed);

        // backing onto a ledge whose jump a ceiling blocks: after a few failed jumps it sidesteps
        level.setBlock(new BlockPos(0, 64, 26), Blocks.STONE);
        // Stone at y 66 over z 25 leaves no headroom for the step at z 26. The NPC at z 25.5 faces
        // 180 with the player 5 blocks ahead, so it backs toward that step. It must end more than
        // half a block off x 0.5.
        level.setBlock(new BlockPos(0, 66, 25), Blocks.STONE);
        AbstractScavEntity backing = TestServer.spawn(level, EntityTypeRegistry.SCAVENGER.get(), 0.5, 25.5, 180);
        backing.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, net.minecraft.world.item.ItemStack.f_41583_);
        TestServer.tick(server, 40);
        assertTrue(Math.abs(backing.m_20185_() - 0.5) > 0.5, "x " + backing.m_20185_());
    }

    @Test
    void followersWalkToALiveLeaderAndForgetAMissingOne() {
        player.gameMode = GameType.SPECTATOR;
        AbstractScavEntity leader = TestServer.spawn(level, EntityTypeRegistry.SCAVENGER.get(), 0.5, 20.5, 0);
        leader.patrolLeader = true;
        // Rows 19 and 21 are solid from x -1 to 1, and row 20 is solid at x -1 and 1. The leader
        // at (0.5, 20.5) is therefore boxed in, and the follower can only get within 5.01
        // horizontally.
        for (int z = 19; z < 22; z++) wall(z, -1, 1, z == 20 ? Blocks.AIR : Blocks.STONE);
        wall(20, -1, -1, Blocks.STONE);
        wall(20, 1, 1, Blocks.STONE);
        AbstractScavEntity follower = npc();
        follower.patrolLeaderId = leader.m_20148_();
        AbstractScavEntity orphan = TestServer.spawn(level, EntityTypeRegistry.SCAVENGER.get(), 30.5, 0.5, 0);
        // A random UUID matches no entity, so a single tick must drop it.
        orphan.patrolLeaderId = java.util.UUID.randomUUID();
        TestServer.tick(server, 1);
        assertNull(orphan.patrolLeaderId);
        assertTrue(BrainUtils.hasMemory(follower, MemoryModuleType.f_26370_));
        for (int i = 0; i < 200 && BrainUtils.hasMemory(follower, MemoryModuleType.f_26370_); i++) server.tickServer();
        assertTrue(Math.hypot(follower.m_20185_() - leader.m_20185_(), follower.m_20189_() - leader.m_20189_()) <= 5.01);
    }

    /**
     * Builds a seven-wide wall at z 5 whose opening at x 0 holds the given block. Doors go in
     * through placeDoor, and any other block goes at y 64 with air above it. The walk target at
     * (0, 64, 10) is set directly, so the path must pass the opening.
     */
    private AbstractScavEntity walkThrough(Block door) {
        player.gameMode = GameType.SPECTATOR;
        wall(5, -3, 3, Blocks.STONE);
        if (door instanceof DoorBlock) level.placeDoor(new BlockPos(0, 64, 5), door);
        else { level.setBlock(new BlockPos(0, 64, 5), door); level.setBlock(new BlockPos(0, 65, 5), Blocks.AIR); }
        AbstractScavEntity npc = npc();
        BrainUtils.setMemory(npc, MemoryModuleType.f_26370_, new WalkTarget(new BlockPos(0, 64, 10), 1.0f, 0));
        return npc;
    }

    @Test
    void woodenDoorsOpenBothHalvesOnThePathAndCloseBehind() {
        AbstractScavEntity npc = walkThrough(Blocks.OAK_DOOR);
        boolean opened = false;
        for (int i = 0; i < 200 && npc.m_20189_() < 8.5; i++) {
            server.tickServer();
            // Openness is sampled each tick on the upper half at y 65; once the NPC reaches z 8.5,
            // both halves must be shut again.
            opened |= level.m_8055_(new BlockPos(0, 65, 5)).m_61143_(DoorBlock.f_52727_);
        }
        assertTrue(opened && npc.m_20189_() >= 8.5);
        assertFalse(level.m_8055_(new BlockPos(0, 64, 5)).m_61143_(DoorBlock.f_52727_));
        assertFalse(level.m_8055_(new BlockPos(0, 65, 5)).m_61143_(DoorBlock.f_52727_));
    }

    @Test
    void ironDoorsAndSwitchedOffDoorsStayShut() throws Exception {
        AbstractScavEntity npc = walkThrough(Blocks.IRON_DOOR);
        TestServer.tick(server, 100);
        assertTrue(npc.m_20189_() < 5);
        // A second server in the subfolder off, with canOpenDoors = false, replaces all three
        // fields so that walkThrough builds in its level.
        server = TestServer.start(run.resolve("off"), "[movement]", "canOpenDoors = false");
        level = server.overworld();
        player = server.players().get(0);
        npc = walkThrough(Blocks.OAK_DOOR);
        TestServer.tick(server, 100);
        assertFalse(level.m_8055_(new BlockPos(0, 64, 5)).m_61143_(DoorBlock.f_52727_));
        assertTrue(npc.m_20189_() < 5);
    }

    @Test
    void fenceGatesOpenTowardTheNpc() {
        AbstractScavEntity npc = walkThrough(Blocks.OAK_FENCE_GATE);
        for (int i = 0; i < 200 && npc.m_20189_() < 6; i++) server.tickServer();
        assertTrue(npc.m_20189_() >= 6);
        assertEquals(net.minecraft.core.Direction.SOUTH, level.m_8055_(new BlockPos(0, 64, 5)).m_61143_(FenceGateBlock.f_54117_));
    }

    @Test
    void powderSnowLiftsAndWaterFloats() {
        player.gameMode = GameType.SPECTATOR;
        level.setBlock(new BlockPos(0, 64, 0), Blocks.POWDER_SNOW);
        level.setBlock(new BlockPos(0, 65, 0), Blocks.POWDER_SNOW);
        AbstractScavEntity npc = npc();
        // The NPC stands in two stacked powder snow blocks, with f_19789_ at 3 and m_20334_ given
        // (0, -0.5, 0). One tick must lift it to y 66 or above, reset f_19789_ to zero and leave
        // the vertical component at -0.08 or more.
        npc.m_20334_(0, -0.5, 0);
        npc.f_19789_ = 3;
        TestServer.tick(server, 1);
        assertTrue(npc.m_20186_() >= 66);
        assertEquals(0, npc.f_19789_);
        assertTrue(npc.m_20184_().f_82480_ >= -0.08);

        // Water fills x 5 to 15, z -5 to 5 and y 64 to 66, and the swimmer starts near its middle
        // at (10.5, 0.5).
        for (int x = 5; x < 16; x++) for (int z = -5; z < 6; z++) for (int y = 64; y < 67; y++) level.setBlock(new BlockPos(x, y, z), Blocks.WATER);
        AbstractScavEntity swimmer = TestServer.spawn(level, EntityTypeRegistry.SCAVENGER.get(), 10.5, 0.5, 0);
        double top = 0;
        WalkTarget first = null;
        // Height is tracked over the first 100 ticks only; the loop runs on, up to 600 ticks,
        // until the first walk target appears, and that target's block must not be water.
        for (int i = 0; i < 600 && (i < 100 || first == null); i++) {
            server.tickServer();
            if (i < 100) top = Math.max(top, swimmer.m_20186_());
            if (first == null) first = BrainUtils.getMemory(swimmer, MemoryModuleType.f_26370_);
        }
        assertTrue(top > 65, "floated to " + top);
        assertFalse(level.m_8055_(first.target().m_6675_()).m_60734_().water, "heads for land");
    }
}
