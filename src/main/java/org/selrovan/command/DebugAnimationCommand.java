/*
 * Lets an operator preview interaction animations on themselves: /debuganim followed by an
 * interaction and a role checks both words, sends a SyncInteractionAnimationPacket to the calling
 * player and, for a restrained target, switches them to the sleeping pose. /debuganim clear sends
 * the one-argument form of the packet and returns a sleeping player to standing. The suggestion
 * providers only propose words, so executeDebugAnimation repeats every check on typed text. The
 * sleeping pose set by a restrain-target preview stays until clear reverts it.
 */
package org.selrovan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.network.PacketDistributor;

import org.selrovan.interaction.InteractionType;
import org.selrovan.network.PacketHandler;
import org.selrovan.network.SyncInteractionAnimationPacket;

public class DebugAnimationCommand {
    
    /**
     * Suggests the lowercase names of every InteractionType except SITTING and CARRY; because
     * execution uppercases the input, a suggestion such as drag resolves to DRAG through valueOf.
     */
    private static final SuggestionProvider<CommandSourceStack> INTERACTION_SUGGESTIONS = (context, builder) -> {
        return SharedSuggestionProvider.m_82981_(
            Stream.of(InteractionType.values())
                .filter(type -> type != InteractionType.SITTING && type != InteractionType.CARRY)
                .map(type -> type.name().toLowerCase()),
            builder
        );
    };
    
    /**
     * Offers the two role words that executeDebugAnimation accepts; any other single word still
     * parses and is rejected there.
     */
    private static final SuggestionProvider<CommandSourceStack> ROLE_SUGGESTIONS = (context, builder) -> {
        return SharedSuggestionProvider.m_82970_(
            Arrays.asList("initiator", "target"),
            builder
        );
    };
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both arguments use StringArgumentType.word, so each is a single unquoted token, and the
        // literal clear sits beside the interaction argument at the same level.
        dispatcher.register(
            Commands.m_82127_("debuganim")
                .requires(source -> source.m_6761_(2)) // Require op level 2
                .then(Commands.m_82129_("interaction", StringArgumentType.word())
                    .suggests(INTERACTION_SUGGESTIONS)
                    .then(Commands.m_82129_("role", StringArgumentType.word())
                        .suggests(ROLE_SUGGESTIONS)
                        .executes(DebugAnimationCommand::executeDebugAnimation)
                    )
                )
                .then(Commands.m_82127_("clear")
                    .executes(DebugAnimationCommand::executeClearAnimation)
                )
        );
    }
    
    private static int executeDebugAnimation(CommandContext<CommandSourceStack> context) {
        // A null player is treated as a non-player source, and the command stops with result 0
        // before reading any argument.
        ServerPlayer player = context.getSource().m_230896_();
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
        
        // Uppercasing lets the lowercase suggestions match the enum constant names; the uppercased
        // text is also what the error message shows.
        String interactionName = StringArgumentType.getString(context, "interaction").toUpperCase();
        // Lowercasing makes the role case-insensitive, so Target is accepted as target.
        String roleName = StringArgumentType.getString(context, "role").toLowerCase();
        
        // Parse interaction type
        InteractionType type;
        try {
            // valueOf throws IllegalArgumentException for any name that is not a constant, which
            // becomes an error message and result 0.
            type = InteractionType.valueOf(interactionName);
        } catch (IllegalArgumentException e) {
            context.getSource().m_81352_(Component.m_237113_("Invalid interaction type: " + interactionName));
            // This list is fixed text, separate from the suggestion provider, so it does not
            // follow changes to InteractionType.
            context.getSource().m_81352_(Component.m_237113_("Valid types: drag, hostage, restrain"));
            return 0;
        }
        
        // SITTING and CARRY are not supported here
        if (type == InteractionType.SITTING || type == InteractionType.CARRY) {
            // Needed because typing sitting or carry passes valueOf even though neither is ever
            // suggested.
            context.getSource().m_81352_(Component.m_237113_("Cannot debug SITTING or CARRY animations with this command"));
            return 0;
        }
        
        // Parse role
        boolean isInitiator;
        if (roleName.equals("initiator")) {
            isInitiator = true;
        } else if (roleName.equals("target")) {
            isInitiator = false;
        } else {
            context.getSource().m_81352_(Component.m_237113_("Invalid role: " + roleName));
            context.getSource().m_81352_(Component.m_237113_("Valid roles: initiator, target"));
            return 0;
        }
        
        // Create sync packet and send to self
        SyncInteractionAnimationPacket packet = new SyncInteractionAnimationPacket(
            player.m_20148_(),
            type,
            isInitiator,
            null
        );
        
        // Send only to the executing player
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
        
        // A restrained target is put into the lying pose
        if (type == InteractionType.RESTRAIN && !isInitiator) {
            // Only a RESTRAIN preview in the target role changes the server-side pose; the clear
            // command is what reverts it.
            player.m_20124_(Pose.SLEEPING);
        }
        
        context.getSource().m_288197_(() -> Component.m_237113_(
            "Debug animation applied: " + type.name() + " as " + (isInitiator ? "INITIATOR" : "TARGET")), false);
        context.getSource().m_288197_(() -> Component.m_237113_(
            "Use '/debuganim clear' to remove the animation"), false);
        
        return 1;
    }
    
    private static int executeClearAnimation(CommandContext<CommandSourceStack> context) {
        // Same non-player guard as executeDebugAnimation, returning 0 before any packet is built.
        ServerPlayer player = context.getSource().m_230896_();
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("This command can only be used by players"));
            return 0;
        }
        
        // Send clear packet to self
        SyncInteractionAnimationPacket packet = new SyncInteractionAnimationPacket(player.m_20148_());
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
        
        // Only SLEEPING is reverted, so any other pose is left unchanged, and a player in the
        // sleeping pose for another reason is also set to standing.
        if (player.m_217003_(Pose.SLEEPING)) {
            player.m_20124_(Pose.STANDING);
        }
        
        // Confirms unconditionally, whether or not a preview or a pose change was active.
        context.getSource().m_288197_(() -> Component.m_237113_("Debug animation cleared"), false);
        
        return 1;
    }
}
