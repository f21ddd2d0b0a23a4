// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what op level; replies go to that player.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public Entity m_81373_() { return player; }
    public ServerPlayer m_230896_() { return player; }
    public boolean m_6761_(int level) { return player.m_20310_(level); }

    public void m_81352_(Component message) {
        player.m_213846_(message);
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        player.m_213846_(message.get());
    }
}
