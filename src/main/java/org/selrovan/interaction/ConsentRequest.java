package org.selrovan.interaction;

import java.util.UUID;

/**
 * Represents a pending consent request for an interaction
 */
public class ConsentRequest {
    private final UUID initiator;
    private final UUID target;
    private final InteractionType type;
    private final long expiryTime;
    
    /**
     * The expiry is fixed at creation from wall-clock time. timeoutSeconds is widened to long
     * before multiplying, so 30 gives now + 30000 ms without int overflow.
     */
    public ConsentRequest(UUID initiator, UUID target, InteractionType type, int timeoutSeconds) {
        this.initiator = initiator;
        this.target = target;
        this.type = type;
        this.expiryTime = System.currentTimeMillis() + (timeoutSeconds * 1000L);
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
    
    /**
     * Check if this request has expired
     * @return true if expired
     */
    public boolean isExpired() {
        // The comparison is strict, so a request is still valid at exactly expiryTime.
        return System.currentTimeMillis() > expiryTime;
    }
}
