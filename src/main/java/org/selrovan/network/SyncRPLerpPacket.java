/*
 * Delivers a target position, two rotation values and a step count for one player to the client.
 * The handler only stores these on the player entity through RPPlayerAccessor and moves nothing
 * itself. Each packet overwrites all six stored values.
 */
package org.selrovan.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

import org.selrovan.client.accessor.RPPlayerAccessor;

/**
 * Packet to sync lerp data to the client.
 * This stores the target position/rotation and steps count into the player's RPPlayerAccessor.
 */
public class SyncRPLerpPacket {
    private final UUID playerUUID;
    private final double x;
    private final double y;
    private final double z;
    private final double yRot;
    private final double xRot;
    /**
     * Sent as a full int and stored unchanged, because this class places no bound on it.
     */
    private final int lerpSteps;

    public SyncRPLerpPacket(UUID playerUUID, double x, double y, double z, double yRot, double xRot, int lerpSteps) {
        this.playerUUID = playerUUID;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.lerpSteps = lerpSteps;
    }

    /**
     * After the UUID come five doubles and one int, 44 bytes in this order, which decode must read
     * the same way. Reordering x, y and z on one side only would silently swap the coordinates.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(this.playerUUID);
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeDouble(this.yRot);
        buf.writeDouble(this.xRot);
        buf.writeInt(this.lerpSteps);
    }

    public static SyncRPLerpPacket decode(FriendlyByteBuf buf) {
        UUID playerUUID = buf.m_130259_();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        double yRot = buf.readDouble();
        double xRot = buf.readDouble();
        int lerpSteps = buf.readInt();
        return new SyncRPLerpPacket(playerUUID, x, y, z, yRot, xRot, lerpSteps);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // Skips the update when no client world is loaded, when the UUID names no player in
            // it, or when that player does not implement RPPlayerAccessor.
            if (mc.f_91073_ != null) {
                Player player = mc.f_91073_.m_46003_(playerUUID);
                if (player instanceof RPPlayerAccessor accessor) {
                    accessor.setRPLerpX(x);
                    accessor.setRPLerpY(y);
                    accessor.setRPLerpZ(z);
                    accessor.setRPLerpYRot(yRot);
                    accessor.setRPLerpXRot(xRot);
                    accessor.setRPLerpSteps(lerpSteps);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
