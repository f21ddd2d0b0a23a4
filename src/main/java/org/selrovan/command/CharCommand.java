/*
 * Registers an argument-free "char" command that opens the character GUI through NetworkHelper for
 * a server player and refuses any other source with a message.
 */
package org.selrovan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.selrovan.network.NetworkHelper;

public class CharCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // No requires check is attached, so any source may run the command; the player check
        // happens only at execution.
        dispatcher.register(
            Commands.m_82127_("char")
                .executes(CharCommand::openCharacterGUI)
        );
    }

    private static int openCharacterGUI(CommandContext<CommandSourceStack> context) {
        // Any result other than a ServerPlayer, including null, falls through to the refusal and
        // returns 0 instead of 1.
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            NetworkHelper.openCharacterGUI(player);
            return 1;
        }
        context.getSource().m_81352_(Component.m_237113_("Only players can use this command"));
        return 0;
    }
}
