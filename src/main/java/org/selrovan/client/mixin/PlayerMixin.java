/*
 * Merges per-player interaction state into Player and exposes it through RPPlayerAccessor: the
 * interaction type, whether this player is the initiator, the partner's UUID, six animation states
 * (one per type and role) and a set of lerp values. Setting the type resets the animation states.
 * Where m_9236_().f_46443_ is true, it then starts the one state that matches the type and role,
 * and PlayerModelMixin plays it. A non-initiator in DRAG, HOSTAGE or RESTRAIN is kept out of
 * pushing, and a restrained target's pose is pinned to Pose.SLEEPING. Set the initiator flag
 * before the type, because the type setter reads it.
 */
package org.selrovan.client.mixin;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.selrovan.client.accessor.RPPlayerAccessor;
import org.selrovan.interaction.InteractionType;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin extends LivingEntity implements RPPlayerAccessor {

    /**
     * Null means no interaction. Every check below compares against a specific constant, so null
     * turns all of them off.
     */
    @Unique
    private InteractionType selrovan$interactionType = null;

    /**
     * Read when a type is set, to pick which role's animation to start. It must be current before
     * setRPInteractionType runs.
     */
    @Unique
    private boolean selrovan$isInitiator = false;

    /**
     * Used only by m_7334_ to recognise the restrained partner. A null value matches no player.
     */
    @Unique
    private UUID selrovan$targetUUID = null;

    /**
     * Final and created per player. The six states are returned by reference, so PlayerModelMixin
     * advances these same objects.
     */
    @Unique
    private final AnimationState selrovan$dragTargetAnimationState = new AnimationState();

    @Unique
    private final AnimationState selrovan$dragInitiatorAnimationState = new AnimationState();

    @Unique
    private final AnimationState selrovan$hostageTargetAnimationState = new AnimationState();

    @Unique
    private final AnimationState selrovan$hostageInitiatorAnimationState = new AnimationState();

    @Unique
    private final AnimationState selrovan$restrainTargetAnimationState = new AnimationState();

    @Unique
    private final AnimationState selrovan$restrainInitiatorAnimationState = new AnimationState();

    /**
     * The lerp fields are only stored and returned through the accessor; nothing in this class
     * reads them.
     */
    @Unique
    private int selrovan$rpLerpSteps = 0;

    @Unique
    private double selrovan$rpLerpX = 0.0;

    @Unique
    private double selrovan$rpLerpY = 0.0;

    @Unique
    private double selrovan$rpLerpZ = 0.0;

    @Unique
    private double selrovan$rpLerpYRot = 0.0;

    @Unique
    private double selrovan$rpLerpXRot = 0.0;

    protected PlayerMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public AnimationState getDragTargetAnimationState() {
        return selrovan$dragTargetAnimationState;
    }

    @Override
    public AnimationState getDragInitiatorAnimationState() {
        return selrovan$dragInitiatorAnimationState;
    }

    @Override
    public AnimationState getHostageTargetAnimationState() {
        return selrovan$hostageTargetAnimationState;
    }

    @Override
    public AnimationState getHostageInitiatorAnimationState() {
        return selrovan$hostageInitiatorAnimationState;
    }

    @Override
    public AnimationState getRestrainTargetAnimationState() {
        return selrovan$restrainTargetAnimationState;
    }

    @Override
    public AnimationState getRestrainInitiatorAnimationState() {
        return selrovan$restrainInitiatorAnimationState;
    }

    @Override
    public void setRPInteractionType(InteractionType type) {
        // The old value is captured first so that a repeated call with the same non-null type
        // changes nothing and leaves a running animation alone.
        InteractionType oldType = this.selrovan$interactionType;
        this.selrovan$interactionType = type;

        // Clearing to null calls m_216973_ on all six states, whatever was running.
        if (type == null) {
            selrovan$dragTargetAnimationState.m_216973_();
            selrovan$dragInitiatorAnimationState.m_216973_();
            selrovan$hostageTargetAnimationState.m_216973_();
            selrovan$hostageInitiatorAnimationState.m_216973_();
            selrovan$restrainTargetAnimationState.m_216973_();
            selrovan$restrainInitiatorAnimationState.m_216973_();
        } else if (oldType != type) {
            selrovan$dragTargetAnimationState.m_216973_();
            selrovan$dragInitiatorAnimationState.m_216973_();
            selrovan$hostageTargetAnimationState.m_216973_();
            selrovan$hostageInitiatorAnimationState.m_216973_();
            selrovan$restrainTargetAnimationState.m_216973_();
            selrovan$restrainInitiatorAnimationState.m_216973_();

            // Starting happens only when m_9236_().f_46443_ is true; otherwise the states are only
            // reset.
            if (this.m_9236_().f_46443_) {
                // Each case picks the initiator or target state by the flag as it stands now and
                // passes f_19797_ to m_216977_. For example, setting DRAG with the flag false
                // starts only the drag target state.
                switch (type) {
                    case DRAG -> {
                        if (this.selrovan$isInitiator) {
                            selrovan$dragInitiatorAnimationState.m_216977_(this.f_19797_);
                        } else {
                            selrovan$dragTargetAnimationState.m_216977_(this.f_19797_);
                        }
                    }
                    case HOSTAGE -> {
                        if (this.selrovan$isInitiator) {
                            selrovan$hostageInitiatorAnimationState.m_216977_(this.f_19797_);
                        } else {
                            selrovan$hostageTargetAnimationState.m_216977_(this.f_19797_);
                        }
                    }
                    case RESTRAIN -> {
                        if (this.selrovan$isInitiator) {
                            selrovan$restrainInitiatorAnimationState.m_216977_(this.f_19797_);
                        } else {
                            selrovan$restrainTargetAnimationState.m_216977_(this.f_19797_);
                        }
                    }
                    // Any other constant starts nothing, so all states stay reset.
                    default -> {}
                }
            }
        }
    }

    @Override
    public InteractionType getRPInteractionType() {
        return this.selrovan$interactionType;
    }

    @Override
    public void setRPIsInitiator(boolean isInitiator) {
        this.selrovan$isInitiator = isInitiator;
    }

    @Override
    public boolean getRPIsInitiator() {
        return this.selrovan$isInitiator;
    }

    @Override
    public void setRPTargetUUID(UUID targetUUID) {
        this.selrovan$targetUUID = targetUUID;
    }

    @Override
    public UUID getRPTargetUUID() {
        return this.selrovan$targetUUID;
    }

    @Override
    public void setRPLerpSteps(int steps) {
        this.selrovan$rpLerpSteps = steps;
    }

    @Override
    public int getRPLerpSteps() {
        return this.selrovan$rpLerpSteps;
    }

    @Override
    public void setRPLerpX(double x) {
        this.selrovan$rpLerpX = x;
    }

    @Override
    public double getRPLerpX() {
        return this.selrovan$rpLerpX;
    }

    @Override
    public void setRPLerpY(double y) {
        this.selrovan$rpLerpY = y;
    }

    @Override
    public double getRPLerpY() {
        return this.selrovan$rpLerpY;
    }

    @Override
    public void setRPLerpZ(double z) {
        this.selrovan$rpLerpZ = z;
    }

    @Override
    public double getRPLerpZ() {
        return this.selrovan$rpLerpZ;
    }

    @Override
    public void setRPLerpYRot(double yRot) {
        this.selrovan$rpLerpYRot = yRot;
    }

    @Override
    public double getRPLerpYRot() {
        return this.selrovan$rpLerpYRot;
    }

    @Override
    public void setRPLerpXRot(double xRot) {
        this.selrovan$rpLerpXRot = xRot;
    }

    @Override
    public double getRPLerpXRot() {
        return this.selrovan$rpLerpXRot;
    }

    /**
     * Runs before the inherited pose update. For a restrained target it sets Pose.SLEEPING and
     * cancels, so the inherited code cannot replace that pose each time it runs.
     */
    @Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true)
    private void selrovan$forceRestrainPose(CallbackInfo ci) {
        if (this.selrovan$interactionType == InteractionType.RESTRAIN && !this.selrovan$isInitiator) {
            this.m_20124_(Pose.SLEEPING);
            ci.cancel();
        }
    }

    /**
     * A non-initiator in any of the three interactions gets false here. Initiators and players
     * with no interaction get the inherited answer.
     */
    @Override
    public boolean m_6094_() {
        if ((this.selrovan$interactionType == InteractionType.DRAG || this.selrovan$interactionType == InteractionType.HOSTAGE || this.selrovan$interactionType == InteractionType.RESTRAIN) && !this.selrovan$isInitiator) {
            return false;
        }
        return super.m_6094_();
    }

    /**
     * Same guard as m_6094_: a dragged, held or restrained target returns without calling the
     * inherited method.
     */
    @Override
    protected void m_7324_(@Nonnull Entity entity) {
        if ((this.selrovan$interactionType == InteractionType.DRAG || this.selrovan$interactionType == InteractionType.HOSTAGE || this.selrovan$interactionType == InteractionType.RESTRAIN) && !this.selrovan$isInitiator) {
            return;
        }
        super.m_7324_(entity);
    }

    @Override
    public void m_7334_(@Nonnull Entity entity) {
        if ((this.selrovan$interactionType == InteractionType.DRAG || this.selrovan$interactionType == InteractionType.HOSTAGE || this.selrovan$interactionType == InteractionType.RESTRAIN) && !this.selrovan$isInitiator) {
            return;
        }
        // Beyond the target guard, a RESTRAIN initiator also skips the inherited call when the
        // other entity is the player whose m_20148_() equals the stored target UUID. Any other
        // entity, or a null target UUID, falls through.
        if (this.selrovan$interactionType == InteractionType.RESTRAIN && this.selrovan$isInitiator && entity instanceof Player player && player.m_20148_().equals(this.selrovan$targetUUID)) {
            return;
        }
        super.m_7334_(entity);
    }
}
