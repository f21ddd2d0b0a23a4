/*
 * Syncs whether a player is in an interaction, its type, the other player and which side this
 * player is on, into ClientInteractionData on the receiving client. The hasInteraction flag gates
 * the other three fields on the wire, so a clear message is just the UUID and false.
 */
package org.selrovan.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.selrovan.client.ClientInteractionData;
import org.selrovan.interaction.InteractionType;

/**
 * Packet sent from server to client to sync interaction state
 */
public class SyncInteractionStatePacket {
    private final UUID playerUUID;
    private final boolean hasInteraction;
    private final InteractionType type;
    private final UUID otherPlayerUUID;
    /**
     * NetworkHelper sends one message per side. For initiator A carrying B, A's message holds A,
     * CARRY, B and true, while B's holds B, CARRY, A and false.
     */
    private final boolean isInitiator;

    public SyncInteractionStatePacket(UUID playerUUID, boolean hasInteraction, InteractionType type, UUID otherPlayerUUID, boolean isInitiator) {
        this.playerUUID = playerUUID;
        this.hasInteraction = hasInteraction;
        this.type = type;
        this.otherPlayerUUID = otherPlayerUUID;
        this.isInitiator = isInitiator;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerUUID);
        buf.writeBoolean(hasInteraction);
        if (hasInteraction) {
            buf.m_130068_(type);
            buf.m_130077_(otherPlayerUUID);
            buf.writeBoolean(isInitiator);
        }
    }

    public static SyncInteractionStatePacket decode(FriendlyByteBuf buf) {
        UUID playerUUID = buf.m_130259_();
        boolean hasInteraction = buf.readBoolean();
        // These defaults are what a clear message decodes to: no type, no other player, not the
        // initiator.
        InteractionType type = null;
        UUID otherPlayerUUID = null;
        boolean isInitiator = false;
        
        if (hasInteraction) {
            type = buf.m_130066_(InteractionType.class);
            otherPlayerUUID = buf.m_130259_();
            isInitiator = buf.readBoolean();
        }
        
        return new SyncInteractionStatePacket(playerUUID, hasInteraction, type, otherPlayerUUID, isInitiator);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // A clear message removes the player's entry instead of storing the null fields.
            if (hasInteraction) {
                ClientInteractionData.setInteraction(playerUUID, type, otherPlayerUUID, isInitiator);
            } else {
                ClientInteractionData.clearInteraction(playerUUID);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
