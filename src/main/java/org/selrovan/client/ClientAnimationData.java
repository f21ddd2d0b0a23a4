package org.selrovan.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player animation key shared across threads. A missing entry means the player has no
 * animation.
 */
public class ClientAnimationData {
    
    private static final Map<UUID, String> activeAnimations = new ConcurrentHashMap<>();
    
    /**
     * Définit l'animation active pour un joueur
     */
    public static void setAnimation(UUID playerUUID, String animationType) {
        // ConcurrentHashMap rejects null, so a null type throws here. Use clearAnimation to remove
        // an entry instead.
        activeAnimations.put(playerUUID, animationType);
    }
    
    /**
     * Efface l'animation d'un joueur
     */
    public static void clearAnimation(UUID playerUUID) {
        activeAnimations.remove(playerUUID);
    }
    
    /**
     * Obtient l'animation active d'un joueur
     */
    public static String getAnimation(UUID playerUUID) {
        // Returns null when the player has no entry.
        return activeAnimations.get(playerUUID);
    }
    
    /**
     * Vérifie si un joueur a une animation active
     */
    public static boolean hasAnimation(UUID playerUUID) {
        return activeAnimations.containsKey(playerUUID);
    }
    
    /**
     * Efface toutes les animations
     */
    public static void clearAll() {
        activeAnimations.clear();
    }
}
