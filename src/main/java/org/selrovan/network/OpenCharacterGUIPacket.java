/*
 * This packet carries no data, so its arrival alone is the message. handle opens the character
 * screen on the client's main thread.
 */
package org.selrovan.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from server to open the character management GUI
 */
public class OpenCharacterGUIPacket {

    public void encode(FriendlyByteBuf buf) {
        // No payload
    }

    public static OpenCharacterGUIPacket decode(FriendlyByteBuf buf) {
        return new OpenCharacterGUIPacket();
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The client handler is named only inside the supplier, so a dedicated server never loads
        // that class.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                ClientPacketHandler::openCharacterGUI));
        ctx.get().setPacketHandled(true);
    }
}
