// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console), its permission level, and where feedback goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, Consumer<String> output) {
        this.server = server; this.player = player; this.permissionLevel = permissionLevel; this.output = output;
    }

    public MinecraftServer m_81377_() { return server; } // getServer
    public boolean m_6761_(int level) { return permissionLevel >= level; } // hasPermission
    public ServerPlayer m_81375_() throws CommandSyntaxException { // getPlayerOrException
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    public String m_81368_() { return player == null ? "Server" : player.m_7755_().getString(); } // getTextName
    public void m_243053_(Component message) { output.accept(message.getString()); } // sendSystemMessage
    /**
     * Ignores the broadcast flag, whereas vanilla also tells other operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { output.accept(message.get().getString()); } // sendSuccess
    /**
     * Marks a failure with a text prefix, whereas vanilla sends the message in red.
     */
    public void m_81352_(Component message) { output.accept("[failure] " + message.getString()); } // sendFailure
}
