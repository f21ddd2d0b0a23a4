/*
 * Tells a client whether a given player has the OOC tag, which the handler records in
 * ClientOOCData by UUID on the game thread.
 */
package org.selrovan.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.selrovan.client.ClientOOCData;

/**
 * Packet sent from server to client to sync OOC tag state
 */
public class SyncOOCTagPacket {
    private final UUID playerUUID;
    private final boolean hasTag;

    public SyncOOCTagPacket(UUID playerUUID, boolean hasTag) {
        this.playerUUID = playerUUID;
        this.hasTag = hasTag;
    }

    /**
     * The wire layout is the UUID followed by one boolean. decode reads them back in that order
     * inside the constructor call, since Java evaluates arguments left to right.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerUUID);
        buf.writeBoolean(hasTag);
    }

    public static SyncOOCTagPacket decode(FriendlyByteBuf buf) {
        return new SyncOOCTagPacket(
                buf.m_130259_(),
                buf.readBoolean()
        );
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                ClientOOCData.setOOCTag(playerUUID, hasTag));
        ctx.get().setPacketHandled(true);
    }
}
