package org.selrovan.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.selrovan.character.CharacterManager;
import org.selrovan.character.PlayerCharacterData;
import org.selrovan.character.RPCharacter;
import org.selrovan.interaction.InteractionType;

/**
 * Helper class for easier packet sending
 */
public class NetworkHelper {

    /**
     * Sync interaction state to all clients tracking the player
     */
    public static void syncInteractionState(ServerPlayer initiator, ServerPlayer targetPlayer, 
                                           InteractionType type) {
        // Send to initiator
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> initiator),
                new SyncInteractionStatePacket(initiator.m_20148_(), true, type, targetPlayer.m_20148_(), true));
        
        // Send to target
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> targetPlayer),
                new SyncInteractionStatePacket(targetPlayer.m_20148_(), true, type, initiator.m_20148_(), false));
        
        // Also send to all clients tracking these players
        PacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> initiator),
                new SyncInteractionStatePacket(initiator.m_20148_(), true, type, targetPlayer.m_20148_(), true));
        
        // TRACKING_ENTITY leaves out the tracked player, so each player also gets its own PLAYER
        // send above. Each packet is keyed by its own player's UUID and names the partner as the
        // other UUID. Only the initiator's packets carry isInitiator true.
        PacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> targetPlayer),
                new SyncInteractionStatePacket(targetPlayer.m_20148_(), true, type, initiator.m_20148_(), false));
        
        // Start the matching animation on both sides of the interaction
        String initiatorAnim = getAnimationForInteraction(type, true);
        // SITTING gives the same name for both roles. Every other type has separate initiator and
        // target names.
        String targetAnim = getAnimationForInteraction(type, false);
        
        // Animations go out after the state packets, with active true. Each player gets the same
        // self plus trackers send through syncAnimation.
        syncAnimation(initiator, initiatorAnim, true);
        syncAnimation(targetPlayer, targetAnim, true);
    }

    /**
     * Clear interaction state from all clients tracking the player
     */
    public static void clearInteractionState(ServerPlayer player) {
        // This clears only this player's entry, so the former partner needs its own call. Type and
        // partner are null because a packet with hasInteraction false writes neither.
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncInteractionStatePacket(player.m_20148_(), false, null, null, false));
        
        PacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> player),
                new SyncInteractionStatePacket(player.m_20148_(), false, null, null, false));

        // The null type becomes an empty string in syncAnimation. With active false the client
        // clears the animation whatever the type is.
        syncAnimation(player, null, false);
    }

    /**
     * Sync animation state to all clients tracking the player
     */
    public static void syncAnimation(ServerPlayer player, String animType, boolean active) {
        // A null animType is sent as "", so the packet always holds a string.
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncAnimationPacket(player.m_20148_(), animType != null ? animType : "", active));
        
        PacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> player),
                new SyncAnimationPacket(player.m_20148_(), animType != null ? animType : "", active));
    }

    /**
     * Sync OOC tag state to all clients tracking the player
     */
    public static void syncOOCTag(ServerPlayer player, boolean hasTag) {
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncOOCTagPacket(player.m_20148_(), hasTag));
        
        PacketHandler.INSTANCE.send(PacketDistributor.TRACKING_ENTITY.with(() -> player),
                new SyncOOCTagPacket(player.m_20148_(), hasTag));
    }

    /**
     * Open character management GUI for a player
     */
    public static void openCharacterGUI(ServerPlayer player) {
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenCharacterGUIPacket());
    }

    /**
     * Open profile GUI on client
     */
    public static void openProfileGUI(ServerPlayer player, RPCharacter character, String targetName, boolean showBackstory) {
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenProfileGUIPacket(character, targetName, showBackstory));
    }

    /**
     * Sync all character data to a player
     */
    public static void syncCharacterData(ServerPlayer player) {
        // This assumes getPlayerData returns data for every UUID. A null result throws here,
        // before anything is sent.
        PlayerCharacterData data = 
            CharacterManager.getInstance().getPlayerData(player.m_20148_());
        
        PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncCharacterDataPacket(player.m_20148_(), data.getCharacters(), data.getActiveCharacter()));
    }

    /**
     * Get the animation name for an interaction type
     */
    private static String getAnimationForInteraction(InteractionType type, boolean isInitiator) {
        // The switch expression over the enum has no default. Adding an InteractionType constant
        // fails to compile until it gets a case here.
        return switch(type) {
            case CARRY -> isInitiator ? "CARRYING" : "BEING_CARRIED";
            case DRAG -> isInitiator ? "DRAGGING" : "BEING_DRAGGED";
            case RESTRAIN -> isInitiator ? "RESTRAINING" : "RESTRAINED";
            case HOSTAGE -> isInitiator ? "HOLDING_HOSTAGE" : "BEING_HOSTAGE";
            case SITTING -> "SITTING";
        };
    }
}
