package com.prilatro.tachostiles;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.item.ItemEntity;
import java.util.List;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLauncher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the host stand-in as the launcher does, in a fresh run folder, with optional config lines. */
public final class TestServer {
    public static MinecraftServer start(Path run, String... configLines) throws Exception {
        if (configLines.length > 0) {
            Files.createDirectories(run.resolve("config"));
            Files.writeString(run.resolve("config/tacz_hostiles-common.toml"), String.join("\n", configLines) + "\n");
        }
        return ServerLauncher.start(run, "Tester");
    }

    public static BlockPos ground(int x, int z) { return new BlockPos(x, 63, z); }

    /** An armed mob of the type standing on the ground at (x, z), facing yaw, added to the level. */
    public static <T extends Mob> T spawn(ServerLevel level, EntityType<T> type, double x, double z, float yaw) {
        T mob = type.m_20615_(level);
        mob.m_7678_(x, 64, z, yaw, 0);
        mob.m_5618_(yaw);
        mob.m_5616_(yaw);
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
        level.m_7967_(mob);
        return mob;
    }

    /** A TaCZ gun stack of the given gun with the given rounds in the magazine and one in the barrel. */
    public static ItemStack gun(String gunId, int rounds) {
        ItemStack gun = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz:modern_kinetic_gun")));
        gun.m_41784_().m_128359_("GunId", gunId);
        gun.m_41784_().m_128405_("GunCurrentAmmoCount", rounds);
        gun.m_41784_().m_128379_("HasBulletInBarrel", true);
        return gun;
    }

    /** The stacks lying on the ground as item entities. */
    public static List<ItemStack> drops(ServerLevel level) {
        return level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_()).toList();
    }

    public static void tick(MinecraftServer server, int ticks) { for (int i = 0; i < ticks; i++) server.tickServer(); }

    /** Runs the action and returns what was logged meanwhile. */
    public static String logOf(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try { action.run(); } finally { System.setErr(err); }
        return log.toString();
    }

    /** Runs the action with the item unregistered, and returns what was logged meanwhile. */
    public static String withoutItem(String id, Runnable action) {
        ResourceLocation key = new ResourceLocation(id);
        Item item = ForgeRegistries.ITEMS.entries().remove(key);
        try { return logOf(action); } finally { ForgeRegistries.ITEMS.entries().put(key, item); }
    }
}
