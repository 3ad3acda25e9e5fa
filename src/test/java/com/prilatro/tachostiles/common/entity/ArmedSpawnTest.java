/*
 * Spawns scavengers and soldiers from their spawn eggs and checks what they carry. Each test gets
 * a fresh server whose common config sets npcMaxHealth 45 and sight range 40. assertArmedFrom
 * checks the main-hand gun against the matching GunPool entry. The other tests cover the
 * configured values, the creative ammo box in slot 0 of the item handler, and armor from
 * marbledsarsenal when that mod counts as loaded. They also cover empty slots and a logged error
 * when an item id is missing, and the patrol fields through a save and load.
 */
package com.prilatro.tachostiles.common.entity;

import com.prilatro.tachostiles.TestServer;
import com.prilatro.tachostiles.common.registry.EntityTypeRegistry;
import com.prilatro.tachostiles.common.registry.GunPool;
import com.prilatro.tachostiles.common.registry.ItemRegistry;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.util.AllowAttachmentTagMatcher;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class ArmedSpawnTest {
    @TempDir Path run;
    ServerLevel level;

    @BeforeEach
    void start() throws Exception {
        // The three lines become the whole tacz_hostiles-common.toml; 45.0 and 40.0 are the values
        // the asserts below expect.
        MinecraftServer server = TestServer.start(run, "[combat]", "npcMaxHealth = 45.0", "maxSightRange = 40.0");
        level = server.overworld();
    }

    /**
     * Uses the egg on the block at ground(3, 3), which sits at y 63, so the spawned mob is
     * expected at y 64; the result is cast, so a return that is not an AbstractScavEntity throws.
     */
    private AbstractScavEntity egg(Object egg) {
        return (AbstractScavEntity) ((net.minecraftforge.common.ForgeSpawnEggItem) egg).useOn(level, TestServer.ground(3, 3));
    }

    static void assertArmedFrom(List<GunPool.GunDef> pool, ItemStack gun) {
        assertEquals(new ResourceLocation("tacz:modern_kinetic_gun"), ForgeRegistries.ITEMS.getKey(gun.m_41720_()));
        CompoundTag tag = gun.m_41783_();
        // The GunId must name an entry of the given pool, or orElseThrow fails the test; that
        // entry then fixes the expected fire mode and round count.
        GunPool.GunDef def = pool.stream().filter(d -> d.gunId().equals(tag.m_128461_("GunId"))).findFirst().orElseThrow();
        assertEquals(def.fireMode(), tag.m_128461_("GunFireMode"));
        assertEquals(def.ammo(), tag.m_128451_("GunCurrentAmmoCount"));
        assertTrue(tag.m_128471_("HasBulletInBarrel"));
        // Every tag key starting with Attachment is one attachment: peek checks each while count
        // tallies them, rejecting ammo mods and any id the gun does not allow.
        long attachments = tag.m_128431_().stream().filter(k -> k.startsWith("Attachment")).peek(k -> {
            String id = tag.m_128469_(k).m_128469_("tag").m_128461_("AttachmentId");
            assertFalse(id.startsWith("tacz:ammo_mod_"), id);
            assertTrue(AllowAttachmentTagMatcher.match(new ResourceLocation(def.gunId()), new ResourceLocation(id)), id);
        }).count();
        // A gun with no attachment, or with three or more, fails.
        assertTrue(attachments >= 1 && attachments <= 2, tag.toString());
    }

    @Test
    void spawnEggsGiveArmedNpcsWithConfiguredAttributesAndAmmoBox() {
        AbstractScavEntity scav = egg(ItemRegistry.SCAVENGER_SPAWN_EGG.get());
        AbstractScavEntity soldier = egg(ItemRegistry.SOLDIER_SPAWN_EGG.get());
        assertInstanceOf(ScavengerEntity.class, scav);
        assertInstanceOf(SoldierEntity.class, soldier);
        assertTrue(level.entities().containsAll(List.of(scav, soldier)));
        assertEquals(64, scav.m_20186_());
        assertArmedFrom(GunPool.SCAVENGER_GUNS, scav.m_21205_());
        assertArmedFrom(GunPool.SOLDIER_GUNS, soldier.m_21205_());

        // Neither f_22279_ value comes from the written config, so these are per-type values: 0.27
        // for the scavenger and 0.25 for the soldier.
        assertEquals(0.27, scav.m_21133_(Attributes.f_22279_));
        assertEquals(0.25, soldier.m_21133_(Attributes.f_22279_));
        for (Mob npc : List.of(scav, soldier)) {
            // Two separate getters must both read the configured npcMaxHealth of 45.0.
            assertEquals(45.0, npc.m_21233_());
            assertEquals(45.0, npc.m_21223_());
            assertEquals(40.0, npc.m_21133_(Attributes.f_22277_));
            IItemHandler handler = npc.getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
            ItemStack box = handler.getStackInSlot(0);
            // Slot 0 must hold an IAmmoBox item that reports itself creative for that stack; an
            // empty slot fails the instanceof test.
            assertTrue(box.m_41720_() instanceof IAmmoBox ammoBox && ammoBox.isCreative(box));
        }
    }

    @Test
    void armorModItemsAreWornWhenLoadedAndMissingOnesLeaveTheSlotEmpty() {
        // Precondition: the armor checks only mean something if marbledsarsenal is loaded in this
        // test environment.
        assertTrue(ModList.get().isLoaded("marbledsarsenal"));
        AbstractScavEntity scav = egg(ItemRegistry.SCAVENGER_SPAWN_EGG.get());
        assertEquals(new ResourceLocation("marbledsarsenal:olive_combat_helmet"), ForgeRegistries.ITEMS.getKey(scav.m_6844_(EquipmentSlot.HEAD).m_41720_()));
        assertEquals(new ResourceLocation("marbledsarsenal:olive_plate_carrier_light"), ForgeRegistries.ITEMS.getKey(scav.m_6844_(EquipmentSlot.CHEST).m_41720_()));
        // The chest item must carry a Damage key in its tag.
        assertTrue(scav.m_6844_(EquipmentSlot.CHEST).m_41783_().m_128441_("Damage"));

        // The soldier's chest id does not resolve, so its chest slot stays empty while its head is
        // still filled, and the missing id appears in what logOf captured from System.err.
        String log = TestServer.logOf(() -> {
            AbstractScavEntity soldier = egg(ItemRegistry.SOLDIER_SPAWN_EGG.get());
            assertFalse(soldier.m_6844_(EquipmentSlot.HEAD).m_41619_());
            assertTrue(soldier.m_6844_(EquipmentSlot.CHEST).m_41619_());
        });
        assertTrue(log.contains("Could not find item 'marbledsarsenal:black_plate_carrier_light'"), log);

        // Removing the id makes isLoaded report false for this one spawn; finally puts the id back
        // even when the assert fails.
        ModList.get().ids.remove("marbledsarsenal");
        try {
            AbstractScavEntity plain = egg(ItemRegistry.SCAVENGER_SPAWN_EGG.get());
            assertTrue(plain.m_6844_(EquipmentSlot.HEAD).m_41619_() && plain.m_6844_(EquipmentSlot.CHEST).m_41619_());
        } finally { ModList.get().ids.add("marbledsarsenal"); }
    }

    @Test
    void withoutTaczItemsNpcsSpawnUnarmedAndWithoutAmmoSourceLoggingErrors() {
        // withoutItem takes the gun item out of the registry only for this spawn, so the soldier's
        // main hand must be empty and the missing id logged.
        String log = TestServer.withoutItem("tacz:modern_kinetic_gun", () -> assertTrue(egg(ItemRegistry.SOLDIER_SPAWN_EGG.get()).m_21205_().m_41619_()));
        assertTrue(log.contains("Could not find item 'tacz:modern_kinetic_gun'"), log);
        // With the ammo box item gone, the spawn still yields an NPC, but slot 0 of its handler
        // stays empty.
        log = TestServer.withoutItem("tacz:ammo_box", () -> {
            IItemHandler handler = egg(ItemRegistry.SCAVENGER_SPAWN_EGG.get()).getCapability(ForgeCapabilities.ITEM_HANDLER).resolve().orElseThrow();
            assertTrue(handler.getStackInSlot(0).m_41619_());
        });
        assertTrue(log.contains("Could not find item 'tacz:ammo_box'"), log);
    }

    @Test
    void patrolFieldsSurviveSaveAndLoad() {
        AbstractScavEntity leader = egg(ItemRegistry.SCAVENGER_SPAWN_EGG.get());
        AbstractScavEntity follower = egg(ItemRegistry.SCAVENGER_SPAWN_EGG.get());
        // The fields are set directly, because only their persistence is under test, not how
        // patrols assign them.
        leader.patrolLeader = true;
        follower.patrolLeaderId = leader.m_20148_();

        // Fresh entities of the type load the saved tags: the leader keeps its flag with no leader
        // id, and the follower keeps no flag and the exact UUID.
        AbstractScavEntity loadedLeader = EntityTypeRegistry.SCAVENGER.get().m_20615_(level);
        loadedLeader.load(leader.save());
        AbstractScavEntity loadedFollower = EntityTypeRegistry.SCAVENGER.get().m_20615_(level);
        loadedFollower.load(follower.save());
        assertTrue(loadedLeader.patrolLeader);
        assertNull(loadedLeader.patrolLeaderId);
        assertFalse(loadedFollower.patrolLeader);
        assertEquals(leader.m_20148_(), loadedFollower.patrolLeaderId);
        assertInstanceOf(UUID.class, loadedFollower.patrolLeaderId);
    }
}
