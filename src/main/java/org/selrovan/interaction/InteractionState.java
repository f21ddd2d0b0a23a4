package org.selrovan.interaction;

import java.util.UUID;

/**
 * Represents an active interaction between two players
 */
public class InteractionState {
    private final UUID initiator;
    private final UUID target;
    private final InteractionType type;
    /**
     * This is wall-clock milliseconds at construction.
     */
    private final long startTime;
    
    /**
     * target may be null for solo interactions. In a two-player interaction one instance is shared
     * by both participants.
     */
    public InteractionState(UUID initiator, UUID target, InteractionType type) {
        this.initiator = initiator;
        this.target = target;
        this.type = type;
        this.startTime = System.currentTimeMillis();
    }
    
    public UUID getInitiator() {
        return initiator;
    }
    
    public UUID getTarget() {
        return target;
    }
    
    public InteractionType getType() {
        return type;
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    /**
     * Check if this interaction involves a specific player
     * @param playerUUID The player's UUID
     * @return true if involved
     */
    public boolean involves(UUID playerUUID) {
        // Target is null for solo interactions such as sitting
        return initiator.equals(playerUUID) || (target != null && target.equals(playerUUID));
    }
}
