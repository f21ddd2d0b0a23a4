/*
 * Declares what an implementing player object exposes for role-play interactions: one
 * AnimationState for each of the three interaction kinds on each side, target and initiator, plus
 * paired setters and getters for the interaction type, whether this player started it, the other
 * player's UUID, and a step count with five position and rotation values for lerping.
 */
package org.selrovan.client.accessor;

import java.util.UUID;

import net.minecraft.world.entity.AnimationState;

import org.selrovan.interaction.InteractionType;

public interface RPPlayerAccessor {

    AnimationState getDragTargetAnimationState();
    AnimationState getDragInitiatorAnimationState();
    AnimationState getHostageTargetAnimationState();
    AnimationState getHostageInitiatorAnimationState();
    AnimationState getRestrainTargetAnimationState();
    AnimationState getRestrainInitiatorAnimationState();

    void setRPInteractionType(InteractionType type);
    InteractionType getRPInteractionType();

    void setRPIsInitiator(boolean isInitiator);
    boolean getRPIsInitiator();

    void setRPTargetUUID(UUID targetUUID);
    UUID getRPTargetUUID();

    /**
     * The step count is declared alongside the X, Y, Z, YRot and XRot values that follow, which
     * together make one set of lerp data.
     */
    void setRPLerpSteps(int lerpSteps);
    int getRPLerpSteps();

    void setRPLerpX(double lerpX);
    double getRPLerpX();

    void setRPLerpY(double lerpY);
    double getRPLerpY();

    void setRPLerpZ(double lerpZ);
    double getRPLerpZ();

    void setRPLerpYRot(double lerpYRot);
    double getRPLerpYRot();

    void setRPLerpXRot(double lerpXRot);
    double getRPLerpXRot();
}
