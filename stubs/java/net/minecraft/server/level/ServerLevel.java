// Stand-in for Minecraft's ServerLevel: the server's flat overworld; ticks its entities, adds them with Forge's join event, respawns dead players, and keeps its saved data.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.of("minecraft:overworld");
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path dataFolder) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public ResourceKey<Level> m_46472_() { return OVERWORLD; } // dimension
    public GameRules m_46469_() { return server.gameRules; } // getGameRules
    public DimensionDataStorage m_8895_() { return dataStorage; } // getDataStorage
    public boolean m_46832_(BlockPos from, BlockPos to) { return true; } // hasChunksAt (the flat world is everywhere)
    public int m_141937_() { return GROUND_Y - 128; } // getMinBuildHeight
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); } // getCurrentDifficultyAt

    public List<ServerPlayer> m_6907_() { // players
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }
    public Entity m_8791_(UUID id) { // getEntity
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** The first free block above the highest motion-blocking block (or water) in the column. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { // getHeightmapPos
        int top = GROUND_Y;
        for (var entry : blocks.entrySet()) {
            BlockPos p = entry.getKey();
            if (p.m_123341_() == pos.m_123341_() && p.m_123343_() == pos.m_123343_() && p.m_123342_() >= top
                    && (!entry.getValue().m_60812_(this, p).m_83281_() || entry.getValue().m_60734_().water)) top = p.m_123342_() + 1;
        }
        return new BlockPos(pos.m_123341_(), top, pos.m_123343_());
    }

    @Override
    public boolean m_7967_(Entity entity) { // addFreshEntity
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** Ticks every entity, then lets dead ones leave; a dead player comes back at the world spawn under the same name. */
    public void tick() {
        for (Entity e : new ArrayList<>(entities)) if (e.m_6084_()) e.m_8119_();
        for (ServerPlayer p : m_6907_()) if (!p.m_6084_()) server.addPlayer(p.m_7755_().getString()).gameMode = p.gameMode;
        entities.removeIf(e -> !e.m_6084_());
    }
    public void advanceTime() { gameTime++; }
}
