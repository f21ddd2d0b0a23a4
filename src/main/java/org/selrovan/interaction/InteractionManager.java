package org.selrovan.interaction;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.selrovan.client.accessor.RPPlayerAccessor;
import org.selrovan.command.MovementCommands;
import org.slf4j.Logger;

/**
 * Singleton manager for tracking player interaction states
 * Enforces mutual exclusivity of interactions
 */
public class InteractionManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The instance is created on the first getInstance and never replaced, which is why the
     * lifecycle handlers call clearAll on start and stop.
     */
    private static InteractionManager instance;
    
    // Server instance for thread safety
    private MinecraftServer server;
    
    // Active interactions: player UUID -> interaction state
    private final Map<UUID, InteractionState> activeInteractions = new ConcurrentHashMap<>();
    
    // Pending consent requests: target UUID -> request
    private final Map<UUID, ConsentRequest> pendingRequests = new ConcurrentHashMap<>();
    
    // Sitting players: player UUID -> true
    private final Map<UUID, Boolean> sittingPlayers = new ConcurrentHashMap<>();
    
    // Walking players: player UUID -> true
    private final Map<UUID, Boolean> walkingPlayers = new ConcurrentHashMap<>();
    
    // Sitting positions: player UUID -> position
    private final Map<UUID, Vec3> sittingPositions = new ConcurrentHashMap<>();
    
    private InteractionManager() {}
    
    public static InteractionManager getInstance() {
        if (instance == null) {
            instance = new InteractionManager();
        }
        return instance;
    }
    
    /**
     * Initialize with server instance (call on server start)
     * @param server The server instance
     */
    public void initialize(MinecraftServer server) {
        this.server = server;
    }
    
    /**
     * Check if current thread is server thread (thread safety)
     * Logs warning if called from wrong thread
     */
    private void ensureServerThread(String operation) {
        // Skip the check once the server has stopped
        if (server != null && !server.m_129918_()) {
            // The check only warns and dumps the stack, and the operation still runs. It is
            // skipped until initialize has set the server.
            if (!server.m_18695_()) {
                LOGGER.warn("InteractionManager.{} called from wrong thread! This should only be called from the server thread.", 
                    operation);
                Thread.dumpStack();
            }
        }
    }
    
    /**
     * Check if player has an active interaction
     * @param playerUUID The player's UUID
     * @return true if player has active interaction
     */
    public boolean hasActiveInteraction(UUID playerUUID) {
        ensureServerThread("hasActiveInteraction");
        return activeInteractions.containsKey(playerUUID);
    }
    
    /**
     * Get the active interaction for a player
     * @param playerUUID The player's UUID
     * @return InteractionState or null if none
     */
    public InteractionState getInteraction(UUID playerUUID) {
        ensureServerThread("getInteraction");
        return activeInteractions.get(playerUUID);
    }
    
    /**
     * Create a consent request
     * @param initiator The player initiating
     * @param target The player being interacted with
     * @param type The type of interaction
     * @param timeoutSeconds How many seconds the request is valid
     */
    public void createConsentRequest(UUID initiator, UUID target, InteractionType type, int timeoutSeconds) {
        ensureServerThread("createConsentRequest");
        // Requests are keyed by target, so a new request to the same target replaces any earlier
        // one, even one from a different initiator.
        pendingRequests.put(target, new ConsentRequest(initiator, target, type, timeoutSeconds));
    }
    
    /**
     * Get a pending consent request for a target
     * @param target The target player's UUID
     * @return ConsentRequest or null if none/expired
     */
    public ConsentRequest getPendingRequest(UUID target) {
        ensureServerThread("getPendingRequest");
        ConsentRequest request = pendingRequests.get(target);
        // Expired requests are dropped only when read here. One that is never read stays until it
        // is removed or cleared.
        if (request != null && request.isExpired()) {
            pendingRequests.remove(target);
            return null;
        }
        return request;
    }
    
    /**
     * Remove a pending consent request
     * @param target The target player's UUID
     */
    public void removePendingRequest(UUID target) {
        ensureServerThread("removePendingRequest");
        pendingRequests.remove(target);
    }
    
    /**
     * Start an interaction between two players
     * @param initiator The player initiating
     * @param target The player being interacted with (null for sitting)
     * @param type The type of interaction
     */
    public void startInteraction(UUID initiator, UUID target, InteractionType type) {
        ensureServerThread("startInteraction");
        InteractionState state = new InteractionState(initiator, target, type);
        // A two-player interaction is stored under both UUIDs as the same object, so
        // endInteraction from either side finds and removes both entries. A solo one is stored
        // only under the initiator.
        activeInteractions.put(initiator, state);
        if (target != null) {
            activeInteractions.put(target, state);
            // Starting an interaction consumes the target's pending request.
            pendingRequests.remove(target);
        }
        
        // Set server-side fields on players
        if (server != null) {
            ServerPlayer initiatorPlayer = server.m_6846_().m_11259_(initiator);
            // Players who are offline or lack the accessor are skipped, but the maps above are
            // still updated.
            if (initiatorPlayer instanceof RPPlayerAccessor accessor) {
                accessor.setRPIsInitiator(true);
                accessor.setRPTargetUUID(target);
                accessor.setRPInteractionType(type);
            }
            
            if (target != null) {
                ServerPlayer targetPlayer = server.m_6846_().m_11259_(target);
                if (targetPlayer instanceof RPPlayerAccessor accessor) {
                    accessor.setRPIsInitiator(false);
                    // The target records the initiator as its target, so each side points at the
                    // other.
                    accessor.setRPTargetUUID(initiator);
                    accessor.setRPInteractionType(type);
                }
            }
        }
    }
    
    /**
     * End an interaction for a player
     * @param playerUUID The player ending their interaction
     */
    public void endInteraction(UUID playerUUID) {
        ensureServerThread("endInteraction");
        // Either participant's UUID reaches the shared state. The call is a no-op when the player
        // has no interaction.
        InteractionState state = activeInteractions.get(playerUUID);
        if (state != null) {
            activeInteractions.remove(state.getInitiator());
            if (state.getTarget() != null) {
                activeInteractions.remove(state.getTarget());
            }
            
            // Clear server-side fields
            if (server != null) {
                ServerPlayer initiatorPlayer = server.m_6846_().m_11259_(state.getInitiator());
                if (initiatorPlayer instanceof RPPlayerAccessor accessor) {
                    accessor.setRPInteractionType(null);
                    accessor.setRPIsInitiator(false);
                    accessor.setRPTargetUUID(null);
                }
                
                if (state.getTarget() != null) {
                    ServerPlayer targetPlayer = server.m_6846_().m_11259_(state.getTarget());
                    if (targetPlayer instanceof RPPlayerAccessor accessor) {
                        accessor.setRPInteractionType(null);
                        accessor.setRPIsInitiator(false);
                        accessor.setRPTargetUUID(null);
                    }
                }
            }
            
            // This is logged only when an interaction actually ended.
            LOGGER.info("Ended interaction for player {}", playerUUID);
        }
    }

    
    /**
     * Set a player as sitting
     * @param playerUUID The player's UUID
     * @param sitting Whether they are sitting
     */
    public void setSitting(UUID playerUUID, boolean sitting) {
        ensureServerThread("setSitting");
        if (sitting) {
            sittingPlayers.put(playerUUID, true);
        } else {
            sittingPlayers.remove(playerUUID);
        }
    }
    
    /**
     * Check if a player is sitting
     * @param playerUUID The player's UUID
     * @return true if sitting
     */
    public boolean isSitting(UUID playerUUID) {
        ensureServerThread("isSitting");
        // Unknown players read as false. false is never stored, because setSitting(false) removes
        // the entry.
        return sittingPlayers.getOrDefault(playerUUID, false);
    }
    
    /**
     * Store the sitting position for a player
     * @param playerUUID The player's UUID
     * @param position The position
     */
    public void setSittingPosition(UUID playerUUID, Vec3 position) {
        ensureServerThread("setSittingPosition");
        sittingPositions.put(playerUUID, position);
    }
    
    /**
     * Get the sitting position for a player
     * @param playerUUID The player's UUID
     * @return Position or null if not sitting
     */
    public Vec3 getSittingPosition(UUID playerUUID) {
        ensureServerThread("getSittingPosition");
        return sittingPositions.get(playerUUID);
    }
    
    /**
     * Clear the sitting position for a player
     * @param playerUUID The player's UUID
     */
    public void clearSittingPosition(UUID playerUUID) {
        ensureServerThread("clearSittingPosition");
        sittingPositions.remove(playerUUID);
    }
    
    /**
     * Set a player as walking or not walking
     * @param playerUUID The player's UUID
     * @param walking Whether they are walking
     */
    public void setWalking(UUID playerUUID, boolean walking) {
        ensureServerThread("setWalking");
        if (walking) {
            walkingPlayers.put(playerUUID, true);
        } else {
            walkingPlayers.remove(playerUUID);
        }
    }
    
    /**
     * Check if a player is walking
     * @param playerUUID The player's UUID
     * @return true if walking
     */
    public boolean isWalking(UUID playerUUID) {
        ensureServerThread("isWalking");
        return walkingPlayers.getOrDefault(playerUUID, false);
    }

    
    /**
     * Clear all states for a player (used on death/disconnect)
     * @param playerUUID The player's UUID
     */
    public void clearAllStates(UUID playerUUID) {
        ensureServerThread("clearAllStates");
        // The interaction ends first, then the sitting entity is cleaned up. Entity cleanup needs
        // the player online, but the map entries below are cleared either way.
        endInteraction(playerUUID);
        ServerPlayer player = server != null ? server.m_6846_().m_11259_(playerUUID) : null;
        if (player != null) {
            MovementCommands.cleanupSittingEntity(player);
        }
        setSitting(playerUUID, false);
        clearSittingPosition(playerUUID);
        setWalking(playerUUID, false);
        // This removes only the request targeting this player. Requests this player sent to others
        // stay pending.
        pendingRequests.remove(playerUUID);
    }
    
    /**
     * Clear all data (called on server shutdown/reload)
     */
    public void clearAll() {
        ensureServerThread("clearAll");
        // Only the maps are cleared. Fields set on player objects through the accessor are left as
        // they are.
        activeInteractions.clear();
        pendingRequests.clear();
        sittingPlayers.clear();
        sittingPositions.clear();
        walkingPlayers.clear();
    }
    
    /**
     * Check if a player can switch characters (no active interaction)
     * @param playerUUID The player's UUID
     * @return true if they can switch
     */
    public boolean canSwitchCharacter(UUID playerUUID) {
        ensureServerThread("canSwitchCharacter");
        // Can't switch if involved in any interaction
        InteractionState state = activeInteractions.get(playerUUID);
        // Only activeInteractions is consulted. Entries in sittingPlayers or walkingPlayers do not
        // block a switch.
        if (state == null) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Get the blocking interaction type for a player
     * @param playerUUID The player's UUID
     * @return InteractionType or null if none
     */
    public InteractionType getBlockingInteractionType(UUID playerUUID) {
        ensureServerThread("getBlockingInteractionType");
        InteractionState state = activeInteractions.get(playerUUID);
        return state != null ? state.getType() : null;
    }
}
