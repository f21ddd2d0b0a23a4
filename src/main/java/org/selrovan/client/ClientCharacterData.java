package org.selrovan.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.selrovan.character.RPCharacter;

// Cette classe gère les données de personnages côté client.
public class ClientCharacterData {
    
    /**
     * Holds one snapshot per player. Each update replaces the whole snapshot.
     */
    private static final Map<UUID, PlayerCharacterCache> playerData = new ConcurrentHashMap<>();
    
    /**
     * Cache des données de personnages pour un joueur
     */
    private static class PlayerCharacterCache {
        final List<RPCharacter> characters;
        final RPCharacter activeCharacter;
        
        PlayerCharacterCache(List<RPCharacter> characters, RPCharacter activeCharacter) {
            // This is a shallow copy. Later changes to the caller's list don't reach the cache,
            // but the RPCharacter objects are shared. A null list throws.
            this.characters = new ArrayList<>(characters);
            this.activeCharacter = activeCharacter;
        }
    }
    
    /**
     * Met à jour les données des personnages pour un joueur
     */
    public static void updatePlayerData(UUID playerUUID, List<RPCharacter> characters, RPCharacter activeCharacter) {
        // The entry is replaced in a single put. Readers therefore never see the list from one
        // update paired with the active character of another.
        playerData.put(playerUUID, new PlayerCharacterCache(characters, activeCharacter));
    }
    
    /**
     * Récupère le personnage actif d'un joueur
     */
    public static RPCharacter getActiveCharacter(UUID playerUUID) {
        PlayerCharacterCache cache = playerData.get(playerUUID);
        return cache != null ? cache.activeCharacter : null;
    }
    
    /**
     * Récupère la liste des personnages d'un joueur
     */
    public static List<RPCharacter> getCharacters(UUID playerUUID) {
        PlayerCharacterCache cache = playerData.get(playerUUID);
        // Returns a new list on every call. Unknown players get an empty list, never null.
        return cache != null ? new ArrayList<>(cache.characters) : new ArrayList<>();
    }
    
    /**
     * Récupère le nombre de personnages d'un joueur
     */
    public static int getCharacterCount(UUID playerUUID) {
        PlayerCharacterCache cache = playerData.get(playerUUID);
        // Unknown players count as zero characters.
        return cache != null ? cache.characters.size() : 0;
    }
    
    /**
     * Efface toutes les données (utile lors de la déconnexion)
     */
    public static void clearAll() {
        playerData.clear();
    }
    
    /**
     * Efface les données d'un joueur spécifique
     */
    public static void clearPlayer(UUID playerUUID) {
        playerData.remove(playerUUID);
    }
}
