/*
 * Pits NPCs holding TaCZ guns against the player or each other, on servers started per test with
 * chosen config lines. Outcomes are read from the gun's GunCurrentAmmoCount and HasBulletInBarrel
 * tags, brain targets, fields and dropped items. The tests cover the reaction delay, fire rate,
 * re-engagement by combatGeneration, bolting, reloading and damage scaling. They also cover a full
 * fight, gunshot hearing, retaliation, spread and death loot. A static Forge listener counts
 * deaths and can cancel them.
 */
package com.prilatro.tachostiles.common.entity.behavior;

import com.prilatro.tachostiles.TestServer;
import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.prilatro.tachostiles.common.registry.EntityTypeRegistry;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemStackHandler;
import net.tslat.smartbrainlib.util.BrainUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import net.minecraftforge.registries.ForgeRegistries;

import static org.junit.jupiter.api.Assertions.*;

class GunCombatTest {
    @TempDir Path run;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    /**
     * Each call starts a new server in the same run folder and replaces all three fields, so
     * helpers act on the newest level; a call with no lines writes no config, which leaves any
     * file an earlier call wrote.
     */
    void start(String... config) throws Exception {
        server = TestServer.start(run, config);
        level = server.overworld();
        player = server.players().get(0);
    }

    AbstractScavEntity npc(double x, double z, float yaw, ItemStack gun) {
        AbstractScavEntity npc = TestServer.spawn(level, EntityTypeRegistry.SCAVENGER.get(), x, z, yaw);
        npc.m_8061_(EquipmentSlot.MAINHAND, gun);
        return npc;
    }
    CompoundTag tag(AbstractScavEntity npc) { return npc.m_21205_().m_41783_(); }

    @Test
    void npcWaitsTheReactionDelayThenFiresAtTheFireRateAndHits() throws Exception {
        // The player is 20 blocks ahead. After 19 ticks no round is spent and m_21223_ is still
        // 20, and 6 ticks later three rounds are spent. At 600 rpm that is one round per 2 ticks.
        // Taking 9 off 20 means 3 per hit at the 0.5 multiplier, so 6 per round before scaling.
        start("[combat]", "npcAccuracyMissRadius = 0.0", "npcGunDamageMultiplier = 0.5");
        player.m_6034_(0.5, 64, 20.5);
        AbstractScavEntity npc = npc(0.5, 0.5, 0, TestServer.gun("tacz:ak47", 30));
        TestServer.tick(server, 19);
        assertEquals(30, tag(npc).m_128451_("GunCurrentAmmoCount"));
        assertEquals(20, player.m_21223_());
        TestServer.tick(server, 6);
        assertEquals(27, tag(npc).m_128451_("GunCurrentAmmoCount"), "600 rpm: a round every 2 ticks");
        assertEquals(20 - 3 * 3, player.m_21223_(), 0.001, "every shot hits, at half damage");
    }

    @Test
    void reEngagingTheSameTargetSkipsTheDelayUnlessTheCombatGenerationChanged() throws Exception {
        // A multiplier of 0 keeps the player alive, while 22 ticks carry the first engagement past
        // its delay.
        start("[combat]", "npcAccuracyMissRadius = 0.0", "npcGunDamageMultiplier = 0.0");
        player.m_6034_(0.5, 64, 20.5);
        AbstractScavEntity npc = npc(0.5, 0.5, 0, TestServer.gun("tacz:m249", 100));
        TestServer.tick(server, 22);
        int rounds = hideAndShow(npc, 2);
        assertTrue(tag(npc).m_128451_("GunCurrentAmmoCount") < rounds, "fires at once");
        // Raising the generation makes the same target count as new, so after 10 visible ticks not
        // one round may be spent.
        npc.combatGeneration++;
        rounds = hideAndShow(npc, 10);
        assertEquals(rounds, tag(npc).m_128451_("GunCurrentAmmoCount"), "new generation: the delay again");
    }

    /** Hides the player behind a wall for 2 ticks (the shooting stops, the target is kept), then ticks in sight; the rounds left when it showed. */
    int hideAndShow(AbstractScavEntity npc, int ticks) {
        for (int x = -20; x <= 20; x++) for (int y = 64; y < 67; y++) level.setBlock(new net.minecraft.core.BlockPos(x, y, 5), net.minecraft.world.level.block.Blocks.STONE);
        TestServer.tick(server, 2);
        for (int x = -20; x <= 20; x++) for (int y = 64; y < 67; y++) level.setBlock(new net.minecraft.core.BlockPos(x, y, 5), net.minecraft.world.level.block.Blocks.AIR);
        // Read after the wall is gone but before any visible tick, so the caller compares the
        // count after those ticks against this baseline.
        int rounds = tag(npc).m_128451_("GunCurrentAmmoCount");
        TestServer.tick(server, ticks);
        return rounds;
    }

    @Test
    void boltActionGunsAreBoltedAndEmptyMagazinesReloadedFromTheCreativeBoxOnly() throws Exception {
        // With 4 rounds and one chambered, the kar98 fires the barrel round, bolts one across from
        // the magazine (4 to 3) and fires that, which leaves 3 rounds and an empty barrel after 60
        // ticks.
        start("[combat]", "npcGunDamageMultiplier = 0.0");
        player.m_6034_(0.5, 64, 20.5);
        AbstractScavEntity sniper = npc(0.5, 0.5, 0, TestServer.gun("tacz:kar98", 4));
        TestServer.tick(server, 60);
        assertEquals(3, tag(sniper).m_128451_("GunCurrentAmmoCount"), "bolted after the first shot");
        assertFalse(tag(sniper).m_128471_("HasBulletInBarrel"), "and fired again");

        // Both ak47s start fully empty, but dry also loses the box in slot 0. Only empty can
        // refill: within 52 ticks it must peak at 25 or more, fire again and still hold its box.
        AbstractScavEntity empty = npc(4.5, 0.5, 0, TestServer.gun("tacz:ak47", 0));
        tag(empty).m_128379_("HasBulletInBarrel", false);
        AbstractScavEntity dry = npc(-4.5, 0.5, 0, TestServer.gun("tacz:ak47", 0));
        tag(dry).m_128379_("HasBulletInBarrel", false);
        ((ItemStackHandler) dry.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow()).setStackInSlot(0, ItemStack.f_41583_);
        int most = 0;
        for (int i = 0; i < 52; i++) { server.tickServer(); most = Math.max(most, tag(empty).m_128451_("GunCurrentAmmoCount")); }
        assertTrue(most >= 25, "reloaded: " + most);
        assertTrue(tag(empty).m_128451_("GunCurrentAmmoCount") < most, "and fired again");
        assertEquals(0, tag(dry).m_128451_("GunCurrentAmmoCount"));
        assertFalse(empty.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow().getStackInSlot(0).m_41619_());
    }

    @Test
    void sameClassHitsAreCancelledOtherNpcHitsScaled() throws Exception {
        start("[combat]", "npcGunDamageMultiplier = 2.0");
        AbstractScavEntity a = npc(0.5, 0.5, 0, ItemStack.f_41583_), b = npc(5.5, 0.5, 0, ItemStack.f_41583_);
        var soldier = TestServer.spawn(level, EntityTypeRegistry.SOLDIER.get(), 9.5, 0.5, 0);
        // b hit by a, both scavengers, is cancelled, so post returns true. A soldier hit by a goes
        // through, and its 6 doubles to 12 under multiplier 2. A hit on a by the player keeps 6.
        var friendly = new EntityHurtByGunEvent.Pre(b, a, 6);
        assertTrue(MinecraftForge.EVENT_BUS.post(friendly));
        var hostile = new EntityHurtByGunEvent.Pre(soldier, a, 6);
        assertFalse(MinecraftForge.EVENT_BUS.post(hostile));
        assertEquals(12, hostile.getBaseAmount());
        var byPlayer = new EntityHurtByGunEvent.Pre(a, player, 6);
        MinecraftForge.EVENT_BUS.post(byPlayer);
        assertEquals(6, byPlayer.getBaseAmount());
    }

    @Test
    void scavengerAndSoldierFightUntilOneDiesAndLeavesLoot() throws Exception {
        start("[loot]", "gunDropChance = 1.0");
        player.gameMode = GameType.SPECTATOR;
        AbstractScavEntity scav = TestServer.spawn(level, EntityTypeRegistry.SCAVENGER.get(), 0.5, 0.5, 0);
        var soldier = TestServer.spawn(level, EntityTypeRegistry.SOLDIER.get(), 0.5, 20.5, 180);
        // Runs up to 4000 ticks, stopping once either NPC dies; exactly one must be dead, and with
        // gunDropChance 1.0 some item must lie on the ground.
        for (int i = 0; i < 4000 && scav.m_6084_() && soldier.m_6084_(); i++) server.tickServer();
        assertTrue(scav.m_6084_() != soldier.m_6084_(), "one died");
        assertFalse(TestServer.drops(level).isEmpty());
    }

    @Test
    void gunshotsAlertNpcsInHearingRangeSilencedOnesLess() throws Exception {
        start();
        player.m_6034_(0.5, 64, 0.5);
        ItemStack silenced = TestServer.gun("tacz:ak47", 30);
        CompoundTag muzzle = new CompoundTag(), muzzleTag = new CompoundTag();
        muzzleTag.m_128359_("AttachmentId", "tacz:muzzle_silencer_rifle");
        muzzle.m_128365_("tag", muzzleTag);
        silenced.m_41784_().m_128365_("AttachmentMUZZLE", muzzle);
        IGunOperator op = IGunOperator.fromLivingEntity(player);
        op.draw(() -> silenced);
        TestServer.tick(server, IGunOperator.DRAW_TICKS);
        // The listeners are seeing, 10 blocks ahead and facing the player, and nearBack, 12 blocks
        // away and facing off. farBack is 60 blocks away behind the wall at z 30, and outOfRange
        // is at 120.
        AbstractScavEntity seeing = npc(0.5, 10.5, 180, ItemStack.f_41583_);
        AbstractScavEntity nearBack = npc(0.5, 12.5, 0, ItemStack.f_41583_);
        for (int x = -20; x <= 20; x++) for (int y = 64; y < 67; y++) level.setBlock(new net.minecraft.core.BlockPos(x, y, 30), net.minecraft.world.level.block.Blocks.STONE);
        AbstractScavEntity farBack = npc(0.5, 60.5, 0, ItemStack.f_41583_);
        AbstractScavEntity outOfRange = npc(0.5, 120.5, 0, ItemStack.f_41583_);
        // No tick runs between the shot and the checks, so hearing acts during the shot itself:
        // the silenced shot reaches nearBack at 12 blocks but not farBack at 60.
        op.shoot(() -> -60f, () -> 180f);
        assertSame(player, BrainUtils.getTargetOfEntity(seeing));
        assertNotNull(nearBack.investigatePosition);
        assertNull(farBack.investigatePosition);

        op.draw(() -> TestServer.gun("tacz:ak47", 30));
        TestServer.tick(server, IGunOperator.DRAW_TICKS);
        op.shoot(() -> -60f, () -> 180f);
        // The unsilenced shot reaches farBack with the player's block position, but still not
        // outOfRange at 120 blocks.
        assertEquals(player.m_20183_(), farBack.investigatePosition);
        assertNull(outOfRange.investigatePosition);
        TestServer.tick(server, 1);
        // One tick later, farBack faces within 3 degrees of 180, toward the shooter on its -z
        // side.
        assertEquals(180, Math.abs(net.minecraft.util.Mth.wrapDegrees(farBack.m_146908_())), 3, "turned toward the sound");
    }

    @Test
    void hurtNpcsRetaliateExceptAgainstCreativeOrWhileOnAPlayer() throws Exception {
        start();
        // The player is a spectator during the spawns, then creative, so its hit sets no target
        // while the soldier's hit does. Once the player is survival, its hit takes the target
        // over, and a later soldier hit leaves the player as target.
        player.gameMode = GameType.SPECTATOR;
        AbstractScavEntity npc = npc(0.5, 0.5, 0, ItemStack.f_41583_);
        var soldier = TestServer.spawn(level, EntityTypeRegistry.SOLDIER.get(), 0.5, -20.5, 0);
        player.gameMode = GameType.CREATIVE;
        npc.m_6469_(new DamageSource(player), 1);
        assertNull(BrainUtils.getTargetOfEntity(npc));
        npc.m_6469_(new DamageSource(soldier), 1);
        assertSame(soldier, BrainUtils.getTargetOfEntity(npc));
        player.gameMode = GameType.SURVIVAL;
        npc.m_6469_(new DamageSource(player), 1);
        assertSame(player, BrainUtils.getTargetOfEntity(npc));
        npc.m_6469_(new DamageSource(soldier), 1);
        assertSame(player, BrainUtils.getTargetOfEntity(npc));
    }

    @Test
    void spreadGrowsWithTheMissRadiusWithinItsBoundsAndIsZeroWithoutIt() throws Exception {
        // getSpreadDegrees is private and static and is reached by reflection, so invoke gets null
        // as the receiver; restarting the server is what changes the miss radius it reads.
        var spread = TaczShootAttack.class.getDeclaredMethod("getSpreadDegrees", double.class);
        spread.setAccessible(true);
        start("[combat]", "npcAccuracyMissRadius = 0.0");
        assertEquals(0f, spread.invoke(null, 10.0));
        start("[combat]", "npcAccuracyMissRadius = 1.5");
        // With radius 1.5 at distance 10 the spread is atan(1.5 / 10), about 8.53 degrees;
        // distance 0 is capped at 15, and distance 1000, which would give about 0.09, is raised to
        // 0.5.
        assertEquals((float) Math.toDegrees(Math.atan(0.15)), (float) spread.invoke(null, 10.0), 1e-4);
        assertEquals(15f, spread.invoke(null, 0.0));
        assertEquals(0.5f, spread.invoke(null, 1000.0));
    }

    static boolean cancelDeaths;
    /**
     * The listener is registered once from the static block for the whole JVM and counts every
     * LivingDeathEvent posted, so deaths is reset before it is read, and cancelDeaths is cleared
     * in finally.
     */
    static int deaths;
    static { MinecraftForge.EVENT_BUS.addListener((net.minecraftforge.event.entity.living.LivingDeathEvent e) -> { deaths++; e.setCanceled(cancelDeaths); }); }

    /**
     * Spawns count armed NPCs 3 blocks apart along z 50 with marbledsarsenal items in FEET and
     * LEGS. Each is killed with 1000 damage from a DamageSource with no entity. Every item entity
     * in the level is returned, earlier ones included.
     */
    List<ItemStack> kill(int count) {
        player.gameMode = GameType.SPECTATOR;
        for (int i = 0; i < count; i++) {
            AbstractScavEntity npc = npc(i * 3, 50, 0, TestServer.gun("tacz:ak47", 30));
            npc.m_8061_(EquipmentSlot.FEET, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("marbledsarsenal:combat_helmet"))));
            npc.m_8061_(EquipmentSlot.LEGS, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("marbledsarsenal:olive_combat_helmet"))));
            npc.m_6469_(new DamageSource(null), 1000);
        }
        return TestServer.drops(level);
    }
    static long count(List<ItemStack> drops, String id) { return drops.stream().filter(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString().equals(id)).count(); }

    @Test
    void killedNpcsDropMagazinesGunpowderTheirGunAndLowerArmorPerTheSwitches() throws Exception {
        // Each of the 30 kills must add exactly one stack of each listed id. An ammo stack is 1 to
        // 3 magazines of 30 rounds of 762x39, so 30, 60 or 90, and gunpowder is 1 to 4. Across 30
        // kills, at least one stack must reach each upper bound.
        start("[loot]", "ammoDropMaxMags = 3", "gunpowderDropMax = 4", "gunDropChance = 1.0");
        List<ItemStack> drops = kill(30);
        for (ItemStack s : drops) {
            String id = ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString();
            if (id.equals("tacz:ammo")) {
                assertEquals("tacz:762x39", s.m_41783_().m_128461_("AmmoId"));
                assertTrue(s.m_41613_() % 30 == 0 && s.m_41613_() >= 30 && s.m_41613_() <= 90, s.toString());
            }
            if (id.equals("minecraft:gunpowder")) assertTrue(s.m_41613_() >= 1 && s.m_41613_() <= 4, s.toString());
        }
        for (String id : List.of("tacz:ammo", "minecraft:gunpowder", "tacz:modern_kinetic_gun", "marbledsarsenal:combat_helmet", "marbledsarsenal:olive_combat_helmet"))
            assertEquals(30, count(drops, id), id);
        assertTrue(drops.stream().anyMatch(s -> s.m_41613_() == 90) && drops.stream().anyMatch(s -> s.m_41613_() == 4));

        // Each restart gives a new level, so earlier drops are not counted. Three deaths with
        // nothing dropped shows that the switches work, and with deaths cancelled no loot appears
        // at all.
        start("[loot]", "dropAmmo = false", "dropGunpowder = false", "dropGun = false");
        deaths = 0;
        assertEquals(List.of(), kill(3));
        assertEquals(3, deaths);
        start("[loot]", "gunDropChance = 1.0");
        cancelDeaths = true;
        try { assertEquals(List.of(), kill(3)); } finally { cancelDeaths = false; }
    }
}
