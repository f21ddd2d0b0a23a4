package org.selrovan.character;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

import org.selrovan.util.PermissionHelper;
import org.slf4j.Logger;

/**
 * Central manager for character operations
 * Singleton with caching; intended for use from the server thread only
 */
public class CharacterManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Created lazily without locking and never reset. This relies on all callers being on one
     * thread.
     */
    private static CharacterManager instance;

    /**
     * HashMap is not thread-safe, hence the server-thread rule. An entry stays until unloadPlayer
     * or clearCache removes it.
     */
    private final Map<UUID, PlayerCharacterData> cache = new HashMap<>();
    /**
     * Null until initialize runs; any load or save before that cannot resolve a file path.
     */
    private Path dataDirectory;
    private MinecraftServer server;

    private CharacterManager() {
        // Private constructor for singleton
    }

    public static CharacterManager getInstance() {
        if (instance == null) {
            instance = new CharacterManager();
        }
        return instance;
    }

    /**
     * Initialize the manager with server data directory
     */
    public void initialize(MinecraftServer server) {
        this.server = server;
        this.dataDirectory = server.m_129843_(LevelResource.f_78182_)
                .resolve("data")
                .resolve("rp_characters");
    }

    /**
     * Warn if this method is not called from the server thread
     */
    private void ensureServerThread(String operation) {
        // Only logs and dumps a stack; the call still proceeds. Before initialize, server is null
        // and no check happens.
        if (server != null && !server.m_18695_()) {
            LOGGER.warn("CharacterManager.{} called from wrong thread! This should only be called from the server thread.", operation);
            Thread.dumpStack();
        }
    }

    /**
     * Get player data from cache or load from file
     * Must be called from server thread
     */
    public PlayerCharacterData getPlayerData(UUID playerUUID) {
        ensureServerThread("getPlayerData");
        // A missing or unreadable file yields a fresh empty object that is cached, so the next
        // save replaces the unreadable file.
        return cache.computeIfAbsent(playerUUID, uuid -> {
            Path filePath = dataDirectory.resolve(uuid.toString() + ".json");
            return PlayerCharacterData.load(filePath);
        });
    }

    /**
     * Save player data to file
     * Must be called from server thread
     */
    public void savePlayerData(UUID playerUUID) {
        ensureServerThread("savePlayerData");
        // A UUID never loaded is skipped, so no empty file is written for it.
        PlayerCharacterData data = cache.get(playerUUID);
        if (data != null) {
            Path filePath = dataDirectory.resolve(playerUUID.toString() + ".json");
            data.save(filePath);
        }
    }

    /**
     * Save all cached data
     * Must be called from server thread
     */
    public void saveAll() {
        ensureServerThread("saveAll");
        cache.forEach((uuid, data) -> {
            Path filePath = dataDirectory.resolve(uuid.toString() + ".json");
            data.save(filePath);
        });
    }

    /**
     * Save player data and remove player from cache
     * Must be called from server thread
     */
    public void unloadPlayer(UUID playerUUID) {
        ensureServerThread("unloadPlayer");
        // Save must come before removal; in the other order the cached data is dropped unwritten.
        savePlayerData(playerUUID);
        cache.remove(playerUUID);
    }

    /**
     * Get a player's active character
     * Returns null if player has no active character
     * Must be called from server thread
     */
    public RPCharacter getActiveCharacter(ServerPlayer player) {
        ensureServerThread("getActiveCharacter");
        return getPlayerData(player.m_20148_()).getActiveCharacter();
    }

    /**
     * Check if player can create a new character
     * Must be called from server thread
     */
    public boolean canCreateCharacter(ServerPlayer player) {
        ensureServerThread("canCreateCharacter");
        int maxChars = PermissionHelper.getCharacterLimit(player);
        // Strict comparison: with a limit of 10 and 10 characters, this returns false. The call
        // also loads and caches the player's data if absent.
        return getPlayerData(player.m_20148_()).getCharacters().size() < maxChars;
    }

    /**
     * Clear cache without saving
     * Must be called from server thread
     */
    public void clearCache() {
        ensureServerThread("clearCache");
        // Unsaved changes in the cache are lost.
        cache.clear();
    }
}
