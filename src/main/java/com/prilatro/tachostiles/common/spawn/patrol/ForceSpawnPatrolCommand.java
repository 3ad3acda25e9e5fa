/*
 * Registers /forcepatrol on the command event and sends both of its forms to one runner. The bare
 * command targets the source's own player, and the target argument resolves a named player. The
 * runner calls HostilePatrolSpawner.attemptSpawnForPlayer directly, so the game rule, the roll,
 * the tick counter and the player's own cooldown are all bypassed and left untouched. The group
 * check on nearby players' cooldowns still applies. The result goes back to the source as chat
 * feedback and as the command's return value.
 */
package com.prilatro.tachostiles.common.spawn.patrol;

import com.prilatro.tachostiles.Config;
import com.prilatro.tachostiles.TaCZHostiles;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Testing command that forces an immediate patrol spawn attempt,
 * skipping the per-player random roll and cooldown.
 *
 * Usage:
 *   /forcepatrol             -- spawn near yourself
 *   /forcepatrol <player>    -- spawn near another player
 */
@Mod.EventBusSubscriber(modid = "tacz_hostiles", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForceSpawnPatrolCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Catching Throwable turns a registration failure into a log line instead of letting it
        // escape the event handler.
        try {
            register(event.getDispatcher());
            TaCZHostiles.LOGGER.info("[ForceSpawnPatrolCommand] /forcepatrol registered successfully");
        } catch (Throwable t) {
            TaCZHostiles.LOGGER.error("[ForceSpawnPatrolCommand] Failed to register /forcepatrol command: {}", t.toString(), t);
        }
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The bare literal runs on the source itself; adding the target argument switches
        // execution to runOnTarget.
        dispatcher.register(
                Commands.m_82127_("forcepatrol")
                        .requires(source -> source.m_6761_(2))
                        .executes(ForceSpawnPatrolCommand::runOnSelf)
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(ForceSpawnPatrolCommand::runOnTarget))
        );
    }

    private static int runOnSelf(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        return run(ctx, player);
    }

    private static int runOnTarget(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "target");
        return run(ctx, player);
    }

    /**
     * Returns 1 when at least one squad member was added, and 0 otherwise: when no position is
     * found, when a nearby player is on cooldown, or when anything throws.
     */
    private static int run(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        CommandSourceStack source = ctx.getSource();
        TaCZHostiles.LOGGER.info("[ForceSpawnPatrolCommand] /forcepatrol invoked by {} targeting {}",
                source.m_81368_(), player.m_7755_().getString());

        source.m_243053_(Component.m_237113_("Attempting to spawn a patrol..."));

        try {
            if (Config.ENABLE_DEBUG_LOGGING.get()) {
                TaCZHostiles.LOGGER.info("[ForceSpawnPatrolCommand] Entering spawn resolution for {}",
                        player.m_7755_().getString());
            }

            // The level and the random both come from the player, so the squad spawns in that
            // player's dimension even when the command is issued from another.
            ServerLevel level = player.m_284548_();
            RandomSource random = level.m_213780_();
            // Nothing on this path sets a cooldown, so repeated calls can stack patrols around the
            // same player.
            boolean success = HostilePatrolSpawner.attemptSpawnForPlayer(level, player, random);

            if (success) {
                source.m_288197_(() -> Component.m_237113_(
                        "Spawned a patrol near " + player.m_7755_().getString()), true);
                return 1;
            } else {
                source.m_81352_(Component.m_237113_(
                        "Could not find a valid patrol spawn near " + player.m_7755_().getString()
                                + " (check the log for details, try again)"));
                return 0;
            }
        } catch (Throwable t) {
            TaCZHostiles.LOGGER.error("[ForceSpawnPatrolCommand] Error running /forcepatrol for {}: {}",
                    player.m_7755_().getString(), t.toString(), t);
            source.m_81352_(Component.m_237113_("/forcepatrol threw an error - check the server log"));
            return 0;
        }
    }
}
