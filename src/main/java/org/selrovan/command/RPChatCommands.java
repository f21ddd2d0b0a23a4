/*
 * Registers roleplay chat commands that speak as the player's active character instead of the
 * player. Each handler requires a player source, a permission and an active character. It then
 * broadcasts a formatted line to every player in the same level within RP_RADIUS, the sender
 * included. /roll and /try draw from one shared Random and also use per-command cooldowns, while
 * /rp and the action commands do not. /it and /me are aliases of /rpaction and are skipped with a
 * warning if the dispatcher already has a child of that name.
 */
package org.selrovan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.logging.LogUtils;

import java.util.Random;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.selrovan.RPConfig;
import org.selrovan.character.CharacterManager;
import org.selrovan.character.RPCharacter;
import org.selrovan.util.CooldownManager;
import org.selrovan.util.PermissionHelper;

/**
 * Roleplay chat commands (/rp, /rpaction, /it, /me, /roll, /try)
 */
public class RPChatCommands {
    
    /**
     * Shared by /roll and /try. It is seeded once when the class loads.
     */
    private static final Random RANDOM = new Random();
    
    /**
     * Register RP chat commands
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The greedy string takes the rest of the line, spaces included. Bare /rp has no executes,
        // so the dispatcher rejects it for lacking a message.
        dispatcher.register(
            Commands.m_82127_("rp")
                .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                    .executes(ctx -> executeRP(ctx, StringArgumentType.getString(ctx, "message")))
                )
        );
        
        dispatcher.register(
            Commands.m_82127_("rpaction")
                .then(Commands.m_82129_("action", StringArgumentType.greedyString())
                    .executes(ctx -> executeAction(ctx, StringArgumentType.getString(ctx, "action")))
                )
        );
        
        // Try to register /it command (may fail if another mod already registered it)
        try {
            // Brigadier merges a second registration into the first instead of refusing it
            if (dispatcher.getRoot().getChild("it") != null) {
                // Throwing into its own catch sends both this pre-check and any
                // IllegalArgumentException from register through the same warning. /rpaction stays
                // available either way.
                throw new IllegalArgumentException("/it is already registered");
            }
            dispatcher.register(
                Commands.m_82127_("it")
                    .then(Commands.m_82129_("action", StringArgumentType.greedyString())
                        .executes(ctx -> executeAction(ctx, StringArgumentType.getString(ctx, "action")))
                    )
            );
        } catch (IllegalArgumentException e) {
            LogUtils.getLogger().warn("Could not register /it command - already registered by another mod. Use /rpaction instead.");
        }
        
        // Try to register /me command (may fail if another mod already registered it)
        try {
            // Brigadier merges a second registration into the first instead of refusing it
            if (dispatcher.getRoot().getChild("me") != null) {
                throw new IllegalArgumentException("/me is already registered");
            }
            dispatcher.register(
                Commands.m_82127_("me")
                    .then(Commands.m_82129_("action", StringArgumentType.greedyString())
                        .executes(ctx -> executeAction(ctx, StringArgumentType.getString(ctx, "action")))
                    )
            );
        } catch (IllegalArgumentException e) {
            LogUtils.getLogger().warn("Could not register /me command - already registered by another mod. Use /rpaction instead.");
        }
        
        // Bare /roll rolls a d100. The argument is limited to 1..10000 by the parser, so
        // executeRoll never receives a bound below 1.
        dispatcher.register(
            Commands.m_82127_("roll")
                .executes(ctx -> executeRoll(ctx, 100))
                .then(Commands.m_82129_("number", IntegerArgumentType.integer(1, 10000))
                    .executes(ctx -> executeRoll(ctx, IntegerArgumentType.getInteger(ctx, "number")))
                )
        );
        
        // The percent branch needs an integer from 1 to 100 followed by the action. For example,
        // "/try 30 climb the wall" uses 30, while "/try climb the wall" uses the default 50.
        dispatcher.register(
            Commands.m_82127_("try")
                .then(Commands.m_82129_("percent", IntegerArgumentType.integer(1, 100))
                    .then(Commands.m_82129_("action", StringArgumentType.greedyString())
                        .executes(ctx -> executeTry(ctx, 
                            IntegerArgumentType.getInteger(ctx, "percent"),
                            StringArgumentType.getString(ctx, "action")))
                    )
                )
                .then(Commands.m_82129_("action", StringArgumentType.greedyString())
                    .executes(ctx -> executeTry(ctx, 50, StringArgumentType.getString(ctx, "action")))
                )
        );
    }
    
    /**
     * Returns 1 once the line is broadcast, and 0 for a non-player source, missing permission or
     * no active character.
     */
    private static int executeRP(CommandContext<CommandSourceStack> context, String message) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Check permission
            if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_RP)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command."));
                return 0;
            }
            
            // A null result produces one of two messages. One is for players with no characters at
            // all; the other is for players with characters but none selected.
            RPCharacter character = CharacterManager.getInstance().getActiveCharacter(player);
            if (character == null) {
                if (CharacterManager.getInstance().getPlayerData(player.m_20148_()).getCharacters().isEmpty()) {
                    player.m_213846_(Component.m_237113_("§cYou have no characters. Use /char to create one before using RP commands."));
                } else {
                    player.m_213846_(Component.m_237113_("§cYou have no active character. Use /char to select one."));
                }
                return 0;
            }
            
            // Example: character "Ada" with message "hello" gives a yellow "Ada", then white ":
            // hello".
            String formatted = "§e" + character.getName() + "§f: " + message;
            broadcastToNearby(player, Component.m_237113_(formatted), RPConfig.RP_RADIUS.get());
            return 1;
        }
        return 0;
    }
    
    /**
     * Shared by /rpaction, /it and /me. All three check the CMD_IT permission, whichever name was
     * typed.
     */
    private static int executeAction(CommandContext<CommandSourceStack> context, String action) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Check permission
            if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_IT)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command."));
                return 0;
            }
            
            RPCharacter character = CharacterManager.getInstance().getActiveCharacter(player);
            if (character == null) {
                if (CharacterManager.getInstance().getPlayerData(player.m_20148_()).getCharacters().isEmpty()) {
                    player.m_213846_(Component.m_237113_("§cYou have no characters. Use /char to create one before using RP commands."));
                } else {
                    player.m_213846_(Component.m_237113_("§cYou have no active character. Use /char to select one."));
                }
                return 0;
            }
            
            // Example: "Ada" with "waves" gives a light-purple "* Ada waves", phrased in the third
            // person.
            String formatted = "§d* " + character.getName() + " " + action;
            broadcastToNearby(player, Component.m_237113_(formatted), RPConfig.RP_RADIUS.get());
            return 1;
        }
        return 0;
    }
    
    /**
     * The cooldown is checked before the character lookup but set only after a successful
     * broadcast. A refusal for having no character does not start the cooldown.
     */
    private static int executeRoll(CommandContext<CommandSourceStack> context, int max) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Check permission
            if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_ROLL)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command."));
                return 0;
            }
            
            // Check cooldown
            if (!PermissionHelper.hasBypassCooldown(player) && CooldownManager.getInstance().isOnCooldown(player.m_20148_(), "roll")) {
                long remaining = CooldownManager.getInstance().getRemainingCooldown(player.m_20148_(), "roll");
                player.m_213846_(Component.m_237113_("§cCooldown: " + remaining + " seconds remaining"));
                return 0;
            }
            
            RPCharacter character = CharacterManager.getInstance().getActiveCharacter(player);
            if (character == null) {
                if (CharacterManager.getInstance().getPlayerData(player.m_20148_()).getCharacters().isEmpty()) {
                    player.m_213846_(Component.m_237113_("§cYou have no characters. Use /char to create one before using RP commands."));
                } else {
                    player.m_213846_(Component.m_237113_("§cYou have no active character. Use /char to select one."));
                }
                return 0;
            }
            
            // nextInt(max) yields 0..max-1, and adding 1 shifts that to 1..max. For example, max
            // 20 gives 1 to 20, each equally likely.
            int result = RANDOM.nextInt(max) + 1;
            String formatted = "§6" + character.getName() + " §frolls a d" + max + " and gets: §a" + result;
            broadcastToNearby(player, Component.m_237113_(formatted), RPConfig.RP_RADIUS.get());
            
            // Set cooldown
            if (!PermissionHelper.hasBypassCooldown(player)) {
                CooldownManager.getInstance().setCooldown(player.m_20148_(), "roll", RPConfig.COOLDOWN_ROLL.get());
            }
            
            return 1;
        }
        return 0;
    }
    
    private static int executeTry(CommandContext<CommandSourceStack> context, int percent, String action) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // Check permission
            if (!PermissionHelper.hasPermission(player, PermissionHelper.CMD_TRY)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to use this command."));
                return 0;
            }
            
            // Check cooldown
            if (!PermissionHelper.hasBypassCooldown(player) && CooldownManager.getInstance().isOnCooldown(player.m_20148_(), "try")) {
                long remaining = CooldownManager.getInstance().getRemainingCooldown(player.m_20148_(), "try");
                player.m_213846_(Component.m_237113_("§cCooldown: " + remaining + " seconds remaining"));
                return 0;
            }
            
            RPCharacter character = CharacterManager.getInstance().getActiveCharacter(player);
            if (character == null) {
                if (CharacterManager.getInstance().getPlayerData(player.m_20148_()).getCharacters().isEmpty()) {
                    player.m_213846_(Component.m_237113_("§cYou have no characters. Use /char to create one before using RP commands."));
                } else {
                    player.m_213846_(Component.m_237113_("§cYou have no active character. Use /char to select one."));
                }
                return 0;
            }
            
            // nextInt(100) yields 0..99, and success means a draw below percent. Exactly percent
            // of the 100 outcomes succeed: percent 30 succeeds on draws 0..29, and percent 100
            // always succeeds.
            boolean success = RANDOM.nextInt(100) < percent;
            String result = success ? "§aSUCCESS" : "§cFAIL";
            String formatted = "§6" + character.getName() + " §ftries to " + action + ": " + result;
            broadcastToNearby(player, Component.m_237113_(formatted), RPConfig.RP_RADIUS.get());
            
            // Set cooldown
            if (!PermissionHelper.hasBypassCooldown(player)) {
                CooldownManager.getInstance().setCooldown(player.m_20148_(), "try", RPConfig.COOLDOWN_TRY.get());
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Goes through every online player rather than only those nearby. Each one must be in the
     * source's level (compared by key) and within radius of the source's position. The sender is
     * at distance 0 and so always receives their own message.
     */
    private static void broadcastToNearby(ServerPlayer source, Component message, int radius) {
        Vec3 sourcePos = source.m_20182_();
        // Uses the sender's position captured once at the start, so every recipient is measured
        // against the same point.
        source.m_20194_().m_6846_().m_11314_().stream()
            .filter(p -> p.m_9236_().m_46472_().equals(source.m_9236_().m_46472_()))
            .filter(p -> p.m_20182_().m_82554_(sourcePos) <= radius)
            .forEach(p -> p.m_213846_(message));
    }
}
