/*
 * Tracks per-player, per-action cooldowns as absolute expiry times in milliseconds, held in one
 * shared map keyed by the player UUID and the action name joined with a colon. A single lazily
 * created instance is reached through getInstance, and initialize stores the server so that each
 * public method can first check the calling thread, logging a warning and a stack trace when the
 * check fails. setCooldown writes an expiry, isOnCooldown and getRemainingCooldown read it, and
 * clearAll empties the map.
 */
package org.selrovan.util;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;

public class CooldownManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static CooldownManager instance;
    /**
     * Values are wall-clock expiry instants from System.currentTimeMillis; an entry for
     * "<uuid>:<action>" stays until isOnCooldown sees it expired or clearAll runs.
     */
    private final Map<String, Long> cooldowns = new ConcurrentHashMap<>();
    /**
     * Stays null until initialize is called, and while it is null the thread check is skipped
     * entirely.
     */
    private MinecraftServer server;

    private CooldownManager() {
    }

    public static CooldownManager getInstance() {
        if (instance == null) {
            instance = new CooldownManager();
        }
        return instance;
    }

    public void initialize(MinecraftServer server) {
        this.server = server;
    }

    private void ensureServerThread(String operation) {
        // Only warns and dumps the stack; the calling operation still goes ahead afterwards.
        if (server != null && !server.m_18695_()) {
            LOGGER.warn("CooldownManager." + operation + " called from wrong thread! This should only be called from the server thread.");
            Thread.dumpStack();
        }
    }

    public boolean isOnCooldown(UUID playerUUID, String action) {
        ensureServerThread("isOnCooldown");
        String key = playerUUID.toString() + ":" + action;
        Long expiry = this.cooldowns.get(key);
        if (expiry == null) {
            return false;
        } else if (System.currentTimeMillis() > expiry) {
            this.cooldowns.remove(key);
            return false;
        } else {
            return true;
        }
    }

    public void setCooldown(UUID playerUUID, String action, int seconds) {
        ensureServerThread("setCooldown");
        String key = playerUUID.toString() + ":" + action;
        // The 1000L makes the product a long, so large second counts do not overflow int; 30
        // seconds gives now + 30000. A later call replaces any earlier expiry for the same key.
        this.cooldowns.put(key, System.currentTimeMillis() + seconds * 1000L);
    }

    public long getRemainingCooldown(UUID playerUUID, String action) {
        ensureServerThread("getRemainingCooldown");
        String key = playerUUID.toString() + ":" + action;
        Long expiry = this.cooldowns.get(key);
        if (expiry == null) {
            return 0L;
        } else {
            long remaining = expiry - System.currentTimeMillis();
            // Rounds up to whole seconds: 1500 ms left gives (1500 + 999) / 1000 = 2, and 1 ms
            // gives 1. Past expiry the division truncates toward zero, so -500 gives 0 and -1500
            // gives -501 / 1000 = 0, and max keeps the result from going below 0.
            return Math.max(0L, (remaining + 999L) / 1000L);
        }
    }

    public void clearAll() {
        ensureServerThread("clearAll");
        this.cooldowns.clear();
    }
}
