package org.selrovan.interaction;

/**
 * Enum representing different types of player interactions
 */
public enum InteractionType {
    /**
     * Only CARRY, DRAG and HOSTAGE carry a speed penalty. RESTRAIN and SITTING have none.
     */
    CARRY,
    DRAG,
    RESTRAIN,
    HOSTAGE,
    SITTING
}
