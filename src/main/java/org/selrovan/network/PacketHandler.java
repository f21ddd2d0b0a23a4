/*
 * Creates the mod's single network channel and registers every server-to-client message on it.
 * register must run before any send through INSTANCE, which stays null until then. Each message
 * gets a numeric id from packetId in registration order and is wired to its encode, decode and
 * handle methods.
 */
package org.selrovan.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.selrovan.Selrovan;

/**
 * Handles all network packet registration for SelroVan
 */
public class PacketHandler {
    /**
     * The client and server predicates both accept only an exact match with this string, so a peer
     * that reports a different version is refused the channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static SimpleChannel INSTANCE;
    /**
     * Ids go out as 0 to 7 in the order of the calls below. Client and server must register the
     * same messages in the same order, so inserting a message earlier shifts the id of every later
     * one.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE = NetworkRegistry.newSimpleChannel(
                ResourceLocation.fromNamespaceAndPath(Selrovan.MODID, "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        // All eight messages are PLAY_TO_CLIENT, and consumerMainThread registers each handler to
        // run on the game thread.
        INSTANCE.messageBuilder(SyncInteractionStatePacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncInteractionStatePacket::encode)
                .decoder(SyncInteractionStatePacket::decode)
                .consumerMainThread(SyncInteractionStatePacket::handle)
                .add();

        INSTANCE.messageBuilder(SyncAnimationPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncAnimationPacket::encode)
                .decoder(SyncAnimationPacket::decode)
                .consumerMainThread(SyncAnimationPacket::handle)
                .add();

        INSTANCE.messageBuilder(SyncOOCTagPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncOOCTagPacket::encode)
                .decoder(SyncOOCTagPacket::decode)
                .consumerMainThread(SyncOOCTagPacket::handle)
                .add();

        INSTANCE.messageBuilder(OpenCharacterGUIPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenCharacterGUIPacket::encode)
                .decoder(OpenCharacterGUIPacket::decode)
                .consumerMainThread(OpenCharacterGUIPacket::handle)
                .add();

        INSTANCE.messageBuilder(OpenProfileGUIPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenProfileGUIPacket::encode)
                .decoder(OpenProfileGUIPacket::decode)
                .consumerMainThread(OpenProfileGUIPacket::handle)
                .add();

        INSTANCE.messageBuilder(SyncCharacterDataPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncCharacterDataPacket::encode)
                .decoder(SyncCharacterDataPacket::decode)
                .consumerMainThread(SyncCharacterDataPacket::handle)
                .add();

        INSTANCE.messageBuilder(SyncInteractionAnimationPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncInteractionAnimationPacket::encode)
                .decoder(SyncInteractionAnimationPacket::decode)
                .consumerMainThread(SyncInteractionAnimationPacket::handle)
                .add();

        // Registered last, so it takes id 7.
        INSTANCE.messageBuilder(SyncRPLerpPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncRPLerpPacket::encode)
                .decoder(SyncRPLerpPacket::decode)
                .consumerMainThread(SyncRPLerpPacket::handle)
                .add();
    }
}
