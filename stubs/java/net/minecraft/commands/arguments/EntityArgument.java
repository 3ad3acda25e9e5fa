// Stand-in for Minecraft's EntityArgument: a player name, @s or @p, looked up among the online players when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91466_() { return new EntityArgument(); } // player

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Vanilla also accepts UUIDs and the @a, @e and @r selectors.
        if (!word.matches("[A-Za-z0-9_]{1,16}|@[sp]")) throw new CommandSyntaxException("Invalid name or UUID: " + word);
        return word;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { // getPlayer
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        if (selector.equals("@s")) return source.m_81375_();
        for (ServerPlayer p : source.m_81377_().players())
            if (selector.equals("@p") || p.m_7755_().getString().equals(selector)) return p;
        throw new CommandSyntaxException("No player was found");
    }
}
