/*
 * Tells a client which animation a given player is playing, or that it has stopped. On the game
 * thread, the handler stores the value in ClientAnimationData by player UUID, setting it when
 * active is true and clearing it otherwise.
 */
package org.selrovan.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.selrovan.client.ClientAnimationData;

/**
 * Packet sent from server to client to sync animation state
 */
public class SyncAnimationPacket {
    private final UUID playerUUID;
    /**
     * Must not be null when encoded. NetworkHelper.syncAnimation passes an empty string in place
     * of null, and that is what a clear message carries.
     */
    private final String animationType;
    private final boolean active;

    public SyncAnimationPacket(UUID playerUUID, String animationType, boolean active) {
        this.playerUUID = playerUUID;
        this.animationType = animationType;
        this.active = active;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerUUID);
        buf.m_130070_(animationType);
        buf.writeBoolean(active);
    }

    public static SyncAnimationPacket decode(FriendlyByteBuf buf) {
        return new SyncAnimationPacket(
                buf.m_130259_(),
                buf.m_130277_(),
                buf.readBoolean()
        );
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (active) {
                ClientAnimationData.setAnimation(playerUUID, animationType);
            } else {
                ClientAnimationData.clearAnimation(playerUUID);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
