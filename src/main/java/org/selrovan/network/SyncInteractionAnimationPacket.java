/*
 * Sets or clears the roleplay interaction fields on a player entity in the client world. The
 * four-argument constructor builds a set message, and the UUID-only constructor builds a clear
 * message. encode writes the clear flag first and skips every other field when it is set. decode
 * reads that flag to choose which constructor to rebuild with. handle defers to handleClient,
 * which uses Minecraft and runs only on the client dist.
 */
package org.selrovan.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.selrovan.client.accessor.RPPlayerAccessor;
import org.selrovan.interaction.InteractionType;

public class SyncInteractionAnimationPacket {
    private final UUID playerUUID;
    private final UUID targetUUID;
    private final InteractionType interactionType;
    private final boolean isInitiator;
    /**
     * True only when built by the single-argument constructor. It decides the wire layout in
     * encode and decode.
     */
    private final boolean clear;

    public SyncInteractionAnimationPacket(UUID playerUUID, InteractionType interactionType, boolean isInitiator, UUID targetUUID) {
        this.playerUUID = playerUUID;
        this.targetUUID = targetUUID;
        this.interactionType = interactionType;
        this.isInitiator = isInitiator;
        this.clear = false;
    }
    
    public SyncInteractionAnimationPacket(UUID playerUUID) {
        this.playerUUID = playerUUID;
        this.targetUUID = null;
        this.interactionType = null;
        this.isInitiator = false;
        this.clear = true;
    }

    public static void encode(SyncInteractionAnimationPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.playerUUID);
        buf.writeBoolean(packet.clear);
        if (!packet.clear) {
            // After the UUID and clear flag, a set message holds the type, the initiator flag, and
            // a target-present flag followed by the target UUID only when one exists, so a null
            // target survives the round trip.
            buf.m_130068_(packet.interactionType);
            buf.writeBoolean(packet.isInitiator);
            buf.writeBoolean(packet.targetUUID != null);
            if (packet.targetUUID != null) buf.m_130077_(packet.targetUUID);
        }
    }

    public static SyncInteractionAnimationPacket decode(FriendlyByteBuf buf) {
        UUID playerUUID = buf.m_130259_();
        boolean clear = buf.readBoolean();
        if (clear) {
            return new SyncInteractionAnimationPacket(playerUUID);
        }
        InteractionType type = buf.m_130066_(InteractionType.class);
        boolean isInitiator = buf.readBoolean();
        boolean hasTarget = buf.readBoolean();
        UUID targetUUID = hasTarget ? buf.m_130259_() : null;
        return new SyncInteractionAnimationPacket(playerUUID, type, isInitiator, targetUUID);
    }

    public static void handle(SyncInteractionAnimationPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> handleClient(packet)));
        ctx.get().setPacketHandled(true);
    }

    private static void handleClient(SyncInteractionAnimationPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        // With no client world loaded there is no player to update, so the message is dropped.
        if (mc.f_91073_ == null) return;
        
        Player player = mc.f_91073_.m_46003_(packet.playerUUID);
        // A UUID not found in the world gives null, which fails this check, as does a player that
        // does not implement RPPlayerAccessor. In either case the message has no effect.
        if (player instanceof RPPlayerAccessor accessor) {
            if (packet.clear) {
                accessor.setRPInteractionType(null);
                accessor.setRPIsInitiator(false);
                accessor.setRPTargetUUID(null);
            } else {
                accessor.setRPIsInitiator(packet.isInitiator);
                accessor.setRPTargetUUID(packet.targetUUID);
                accessor.setRPInteractionType(packet.interactionType);
            }
        }
    }
}
