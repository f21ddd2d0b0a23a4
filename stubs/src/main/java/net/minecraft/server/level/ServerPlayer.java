// Stand-in for Minecraft's ServerPlayer: a player on the server, with its op level; its messages are printed.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile gameProfile, int permissionLevel) {
        super(level, new BlockPos(0, 64, 0), 0.0F, gameProfile);
        this.permissionLevel = permissionLevel;
    }

    public int getPermissionLevel() { return permissionLevel; }

    @Override
    public MinecraftServer m_20194_() { return m_284548_().getServer(); }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public void m_213846_(Component message) {
        // Messages are printed to standard output with § formatting codes removed, instead of
        // being sent to the client as the game does.
        System.out.println("[to " + getGameProfile().getName() + "] " + message.getString().replaceAll("§.", ""));
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }

    @Override
    public void tick() {
        super.tick();
    }
}
