package org.selrovan.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.selrovan.interaction.InteractionType;

// Cette classe gère les informations d'interaction du joueur côté client.
public class ClientInteractionData {
    
    /**
     * Each player has at most one interaction. Setting a new one replaces the old one.
     */
    private static final Map<UUID, InteractionInfo> interactions = new ConcurrentHashMap<>();
    
    /**
     * Classe pour stocker les informations d'interaction
     */
    public static class InteractionInfo {
        /**
         * The fields are final, so an entry never changes after creation. To update it, call
         * setInteraction again.
         */
        public final InteractionType type;
        public final UUID otherPlayer;
        public final boolean isInitiator;
        
        public InteractionInfo(InteractionType type, UUID otherPlayer, boolean isInitiator) {
            this.type = type;
            this.otherPlayer = otherPlayer;
            this.isInitiator = isInitiator;
        }
    }
    
    /**
     * Définit l'interaction pour un joueur
     */
    public static void setInteraction(UUID playerUUID, InteractionType type, UUID otherPlayer, boolean isInitiator) {
        // Only this player's entry is written. The other player's entry, if any, is left as it is.
        interactions.put(playerUUID, new InteractionInfo(type, otherPlayer, isInitiator));
    }
    
    /**
     * Efface l'interaction d'un joueur
     */
    public static void clearInteraction(UUID playerUUID) {
        interactions.remove(playerUUID);
    }
    
    /**
     * Obtient les informations d'interaction d'un joueur
     */
    public static InteractionInfo getInteraction(UUID playerUUID) {
        // Returns null when the player has no interaction.
        return interactions.get(playerUUID);
    }
    
    /**
     * Vérifie si un joueur a une interaction active
     */
    public static boolean hasInteraction(UUID playerUUID) {
        return interactions.containsKey(playerUUID);
    }
    
    /**
     * Efface toutes les interactions
     */
    public static void clearAll() {
        interactions.clear();
    }
}
