// Stand-in for Minecraft's MinecraftServer: one flat overworld, game rules, the command dispatcher (gamerule, stop and the mods' commands), ticks, and saving.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class MinecraftServer {
    public final GameRules gameRules = new GameRules();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Path worldDir;
    private final ServerLevel overworld;
    private volatile boolean running = true;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this, worldDir.resolve("data"));
        // Game rules are read as flat string keys at the top of level.dat, whereas Minecraft nests
        // them under a GameRules tag inside the Data tag.
        CompoundTag savedRules = Files.exists(worldDir.resolve("level.dat")) ? DimensionDataStorage.read(worldDir.resolve("level.dat")) : new CompoundTag();
        gameRules.all().forEach((key, value) -> { if (savedRules.m_128441_(key.id())) value.parse(savedRules.m_128461_(key.id())); });
        var gamerule = Commands.m_82127_("gamerule").requires(s -> s.m_6761_(2));
        for (var rule : gameRules.all().entrySet()) {
            String name = rule.getKey().id();
            GameRules.Value<?> value = rule.getValue();
            gamerule.then(Commands.m_82127_(name)
                    .executes(c -> { c.getSource().m_243053_(Component.m_237113_("Gamerule " + name + " is currently set to: " + value.serialize())); return 1; })
                    .then(Commands.m_82129_("value", word -> word)
                            .executes(c -> {
                                if (!value.parse(c.getArgument("value", String.class))) throw new CommandSyntaxException("Invalid value for " + name);
                                c.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + name + " is now set to: " + value.serialize()), true);
                                return 1;
                            })));
        }
        dispatcher.register(gamerule);
        // Here stop only clears the running flag that isRunning reports, whereas Minecraft's stop
        // command halts the server itself.
        dispatcher.register(Commands.m_82127_("stop").requires(s -> s.m_6761_(4)).executes(c -> { running = false; return 1; }));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); } // getAllLevels
    public ServerLevel overworld() { return overworld; }
    public List<ServerPlayer> players() { return overworld.m_6907_(); }
    public boolean isRunning() { return running; }

    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        player.m_7678_(0.5, Level.GROUND_Y, 0.5, 0, 0);
        overworld.m_7967_(player);
        return player;
    }

    public CommandSourceStack consoleSource() { return new CommandSourceStack(this, null, 4, System.out::println); }
    public CommandSourceStack playerSource(ServerPlayer player, int permissionLevel) {
        return new CommandSourceStack(this, player, permissionLevel, text -> player.m_213846_(Component.m_237113_(text)));
    }

    /** Runs one typed line; a failure goes back to the source as its message. */
    public int runCommand(String line, CommandSourceStack source) {
        try { return dispatcher.execute(line, source); }
        catch (CommandSyntaxException e) { source.m_81352_(Component.m_237113_(e.getMessage())); return 0; }
    }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        // Game time advances after the END event here, whereas Minecraft advances it inside the
        // level tick, before END.
        overworld.advanceTime();
    }

    /** Saves the game rules, the dirty saved data and every entity but the players. */
    public void save() {
        CompoundTag rules = new CompoundTag();
        gameRules.all().forEach((key, value) -> rules.m_128359_(key.id(), value.serialize()));
        DimensionDataStorage.write(worldDir.resolve("level.dat"), rules);
        overworld.m_8895_().save();
        ListTag list = new ListTag();
        // Players are left out, so loadEntities never brings them back, whereas Minecraft keeps
        // player data in its own files.
        for (Entity e : overworld.entities()) if (!(e instanceof ServerPlayer)) list.add(e.save());
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Entities", list);
        DimensionDataStorage.write(worldDir.resolve("entities.dat"), tag);
    }

    public void loadEntities() {
        Path file = worldDir.resolve("entities.dat");
        if (!Files.exists(file)) return;
        ListTag list = DimensionDataStorage.read(file).m_128437_("Entities", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
            Entity e = type == null ? null : type.m_20615_(overworld);
            if (e == null) continue;
            e.load(tag);
            overworld.m_7967_(e);
        }
        System.out.println("[server] loaded " + list.size() + " entities from " + file);
    }
}
