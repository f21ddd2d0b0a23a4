/*
 * Runs at the start of every server tick for a player and, when that player is the non-initiating
 * side of an interaction, moves it to a spot derived from the initiator's position and f_20883_
 * angle. The interaction type, partner UUID and initiator flag come from RPPlayerAccessor, which
 * the same object must also implement. Nothing happens while the type or UUID is null. Each sync
 * helper computes a target point, and the RESTRAIN and DRAG helpers also clear motion. All three
 * then reset f_19789_, set f_19864_ and send the point through f_8906_.m_9774_. RESTRAIN and DRAG
 * offsets come from RPConfig.
 */
package org.selrovan.client.mixin;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.selrovan.RPConfig;
import org.selrovan.client.accessor.RPPlayerAccessor;
import org.selrovan.interaction.InteractionType;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin extends Player {
    
    /**
     * Forwards to Player's constructor, which any subclass must call; Mixin applies this class
     * body to ServerPlayer rather than instantiating it.
     */
    public ServerPlayerMixin(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(level, pos, yRot, gameProfile);
    }
    
    /**
     * Injected at HEAD, so the target is repositioned before the rest of this tick method runs.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void selrovan$handleInteractionSync(CallbackInfo ci) {
        // The pattern match succeeds only when RPPlayerAccessor is also applied to this player;
        // otherwise the tick is left untouched.
        if (this instanceof RPPlayerAccessor accessor) {
            InteractionType type = accessor.getRPInteractionType();
            UUID targetUUID = accessor.getRPTargetUUID();
            boolean isInitiator = accessor.getRPIsInitiator();
            
            if (type == null || targetUUID == null) return;
            
            // Only the non-initiator is moved, so the target follows the initiator and never the
            // reverse; the initiator's own tick does nothing here.
            if (!isInitiator) {
                ServerPlayer thisPlayer = (ServerPlayer)(Object)this;
                // A null lookup result for the partner UUID skips the move for this tick.
                ServerPlayer otherPlayer = thisPlayer.m_20194_().m_6846_().m_11259_(targetUUID);
                
                if (otherPlayer != null) {
                    switch (type) {
                        case RESTRAIN -> selrovan$syncRestrainTarget(otherPlayer);
                        case DRAG -> selrovan$syncDragTarget(otherPlayer);
                        case HOSTAGE -> selrovan$syncHostageTarget(otherPlayer);
                        // Any other interaction type makes no position change here.
                        default -> {}
                    }
                }
            }
        }
    }
    
    @Unique
    private void selrovan$syncRestrainTarget(ServerPlayer initiator) {
        double initiatorOffsetY = RPConfig.RESTRAIN_INITIATOR_OFFSET_Y.get();
        double targetForwardOffset = RPConfig.RESTRAIN_TARGET_FORWARD_OFFSET.get();
        
        // CRITICAL: Use BODY YAW
        float initiatorYaw = initiator.f_20883_;
        
        double targetX = initiator.m_20185_();
        double targetY = initiator.m_20186_() + initiatorOffsetY;
        double targetZ = initiator.m_20189_();
        
        // The forward step is skipped when the offset is within 0.001 of zero. Example: angle 90
        // and offset 1 give dx = -sin(90°)·1 = -1 and dz = cos(90°)·1 ≈ 0, moving the target one
        // block toward -X.
        if (Math.abs(targetForwardOffset) > 0.001) {
            double yawRadians = Math.toRadians(initiatorYaw);
            double targetForwardX = -Math.sin(yawRadians) * targetForwardOffset;
            double targetForwardZ = Math.cos(yawRadians) * targetForwardOffset;
            targetX += targetForwardX;
            targetZ += targetForwardZ;
        }
        
        // Motion is zeroed before m_9774_ so the move starts from rest.
        this.m_20334_(0, 0, 0);
        this.f_19789_ = 0;
        this.f_19864_ = true;
        
        ServerPlayer thisPlayer = (ServerPlayer)(Object)this;
        // Passes this player's own m_146908_ and m_146909_ values, so only position is forced, not
        // rotation.
        thisPlayer.f_8906_.m_9774_(targetX, targetY, targetZ, 
            thisPlayer.m_146908_(), thisPlayer.m_146909_());
    }
    
    @Unique
    private void selrovan$syncDragTarget(ServerPlayer initiator) {
        double rightOffset = RPConfig.DRAG_RIGHT_OFFSET.get();
        double forwardOffset = RPConfig.DRAG_FORWARD_OFFSET.get();
        
        // Use body yaw
        float bodyYaw = initiator.f_20883_;
        double rad = Math.toRadians(bodyYaw);
        
        // Forward direction (unit vector)
        double fx = -Math.sin(rad);
        double fz = Math.cos(rad);
        
        // Distance behind initiator: half width + small spacing + configurable forward offset magnitude
        double halfWidth = initiator.m_20205_() * 0.4;
        double spacing = 0.4;
        double distanceBehind = halfWidth + spacing + Math.abs(forwardOffset);
        
        // Subtracting the forward vector places the target behind the initiator.
        double targetX = initiator.m_20185_() - fx * distanceBehind;
        double targetZ = initiator.m_20189_() - fz * distanceBehind;
        
        // Apply right offset perpendicular to the initiator's forward direction
        double rx = -Math.sin(rad + Math.PI / 2.0);
        double rz = Math.cos(rad + Math.PI / 2.0);
        targetX += rx * rightOffset;
        targetZ += rz * rightOffset;
        
        // Keep vertical position the same as initiator
        double targetY = initiator.m_20186_();
        
        // Yaw opposite of initiator's body rotation
        float oppositeYaw = bodyYaw + 180.0f;
        // One wrap step per side: 90 becomes 270 and then -90, while -170 becomes 10 and is left
        // as is.
        if (oppositeYaw > 180.0f) oppositeYaw -= 360.0f;
        if (oppositeYaw < -180.0f) oppositeYaw += 360.0f;
        
        this.m_20334_(0, 0, 0);
        this.f_19789_ = 0;
        this.f_19864_ = true;
        
        ServerPlayer thisPlayer = (ServerPlayer)(Object)this;
        // Unlike restrain, rotation is forced too: the opposite angle and 0 for the second value.
        thisPlayer.f_8906_.m_9774_(targetX, targetY, targetZ, 
            oppositeYaw, 0.0f);
    }
    
    @Unique
    private void selrovan$syncHostageTarget(ServerPlayer initiator) {
        // Calculate position in front of the hostager based on body yaw
        float yaw = initiator.f_20883_;
        // Fixed distance, not read from RPConfig; angle 0 gives an offset of (0, 0.6).
        double distance = 0.6;
        double offsetX = -Math.sin(Math.toRadians(yaw)) * distance;
        double offsetZ = Math.cos(Math.toRadians(yaw)) * distance;
        
        double targetX = initiator.m_20185_() + offsetX;
        double targetY = initiator.m_20186_();
        double targetZ = initiator.m_20189_() + offsetZ;
        
        // Unlike the restrain and drag paths, motion is not zeroed here; only f_19789_ and
        // f_19864_ are set.
        this.f_19789_ = 0;
        this.f_19864_ = true;
        
        ServerPlayer thisPlayer = (ServerPlayer)(Object)this;
        // Keeps this player's m_146908_ value but forces the second rotation argument to 0.
        thisPlayer.f_8906_.m_9774_(targetX, targetY, targetZ,
            thisPlayer.m_146908_(), 0.0f);
    }
}
