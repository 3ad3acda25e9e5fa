package com.prilatro.tachostiles;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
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
