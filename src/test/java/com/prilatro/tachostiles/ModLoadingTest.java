/*
 * Starts a server in an empty temporary folder and checks in one pass that the mod loaded fully.
 * Its two entity types and two spawn eggs must be registered under tacz_hostiles ids as the very
 * objects the mod's holders return, and each type needs default attributes and a spawn placement.
 * The eggs must sit in exactly one creative tab. Startup must write the common config with all
 * five sections, the patrol game rule must read true and a forcepatrol command root must exist.
 */
package com.prilatro.tachostiles;

import com.prilatro.tachostiles.common.registry.EntityTypeRegistry;
import com.prilatro.tachostiles.common.registry.ItemRegistry;
import com.prilatro.tachostiles.common.spawn.patrol.PatrolGameRules;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ModLoadingTest {
    @TempDir Path run;

    @Test
    void startLoadsTheModWithItsRegistriesConfigRuleAndCommand() throws Exception {
        // No config lines are written before launch, so the config file read below can only come
        // from startup itself, and the game rule is checked at its default value.
        MinecraftServer server = ServerLauncher.start(run, "Tester");

        // assertSame compares identity, so an equal but separately built entry registered under
        // the same id would fail.
        assertSame(EntityTypeRegistry.SCAVENGER.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("tacz_hostiles:scavenger")));
        assertSame(EntityTypeRegistry.SOLDIER.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("tacz_hostiles:soldier")));
        assertSame(ItemRegistry.SCAVENGER_SPAWN_EGG.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz_hostiles:scavenger_spawn_egg")));
        assertSame(ItemRegistry.SOLDIER_SPAWN_EGG.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz_hostiles:soldier_spawn_egg")));
        for (var type : new Object[]{EntityTypeRegistry.SCAVENGER.get(), EntityTypeRegistry.SOLDIER.get()}) {
            assertNotNull(DefaultAttributes.SUPPLIERS.get(type), "attributes of " + type);
            assertNotNull(SpawnPlacements.DATA.get(type), "spawn placement of " + type);
        }

        var eggs = java.util.List.of(ItemRegistry.SCAVENGER_SPAWN_EGG.get(), ItemRegistry.SOLDIER_SPAWN_EGG.get());
        // Membership in the tab keyed f_256731_ is required here, and the loop below forbids the
        // eggs in every other tab.
        assertTrue(CreativeModeTabs.CONTENTS.get(CreativeModeTabs.f_256731_).containsAll(eggs));
        CreativeModeTabs.CONTENTS.forEach((tab, items) -> {
            if (tab != CreativeModeTabs.f_256731_) assertTrue(items.stream().noneMatch(eggs::contains), "eggs in " + tab);
        });

        // readString throws if startup did not create the file, which fails the test before any
        // section is looked for.
        String config = Files.readString(run.resolve("config/tacz_hostiles-common.toml"));
        // Only the header text is searched for, so keys inside a section are not checked.
        for (String section : new String[]{"[loot]", "[combat]", "[patrol]", "[movement]", "[debug]"}) assertTrue(config.contains(section), section);

        assertTrue(server.overworld().m_46469_().m_46207_(PatrolGameRules.SPAWN_HOSTILE_PATROLS));
        assertTrue(server.dispatcher.getRoots().containsKey("forcepatrol"));
    }
}
