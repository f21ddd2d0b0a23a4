package org.selrovan.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

// Cette classe gère les données OOC (hors-personnage) côté client.
public class ClientOOCData {
    
    /**
     * Holds only players whose tag is on. An absent player means the tag is off.
     */
    private static final Map<UUID, Boolean> oocTags = new ConcurrentHashMap<>();
    
    /**
     * Définit l'état OOC d'un joueur
     */
    public static void setOOCTag(UUID playerUUID, boolean hasTag) {
        if (hasTag) {
            oocTags.put(playerUUID, true);
        } else {
            // Removing rather than storing false keeps the map limited to tagged players.
            oocTags.remove(playerUUID);
        }
    }
    
    /**
     * Vérifie si un joueur a un tag OOC
     */
    public static boolean hasOOCTag(UUID playerUUID) {
        // Never returns null. Absent players read as false.
        return oocTags.getOrDefault(playerUUID, false);
    }
    
    /**
     * Efface toutes les données OOC
     */
    public static void clearAll() {
        oocTags.clear();
    }
}
