/*
 * Poses a client player's model from per-player state in ClientAnimationData and
 * ClientInteractionData, both looked up by the player's UUID. A named animation ("SITTING" or
 * "WALKING") is applied first and the interaction pose second, so where both set the same part
 * angle the interaction wins. Each pose helper assigns fixed angles to arm, leg or body parts, and
 * some add a small sine or cosine of ageInTicks for motion. applyPositionOffset reads the
 * interaction but changes nothing.
 */
package org.selrovan.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

import org.selrovan.client.ClientAnimationData;
import org.selrovan.client.ClientInteractionData;

public class PlayerAnimationHandler {
    
    /**
     * Assignments overwrite part angles, so for every part touched, whatever set it before this
     * call is replaced.
     */
    public static void applyAnimations(AbstractClientPlayer player, PlayerModel<?> model, float ageInTicks) {
        String animation = ClientAnimationData.getAnimation(player.m_20148_());
        var interaction = ClientInteractionData.getInteraction(player.m_20148_());
        
        // The null check is required because switching on a null String throws; unknown names
        // match no case and leave the model unchanged.
        if (animation != null) {
            switch (animation) {
                case "SITTING" -> applySittingAnimation(model, ageInTicks);
                case "WALKING" -> applyWalkingAnimation(model, ageInTicks);
            }
        }
        
        if (interaction != null) {
            // CARRY, DRAG and HOSTAGE choose a pose by isInitiator, but RESTRAIN ignores it, so
            // both sides of a restraint get the same bound pose.
            switch (interaction.type) {
                case CARRY -> {
                    if (interaction.isInitiator) {
                        applyCarryingAnimation(model, ageInTicks);
                    } else {
                        applyBeingCarriedAnimation(model, ageInTicks);
                    }
                }
                case DRAG -> {
                    if (interaction.isInitiator) {
                        applyDraggingAnimation(model, ageInTicks);
                    } else {
                        applyBeingDraggedAnimation(model, ageInTicks);
                    }
                }
                case RESTRAIN -> applyRestrainedAnimation(model, ageInTicks);
                case HOSTAGE -> {
                    if (interaction.isInitiator) {
                        applyHoldingHostageAnimation(model, ageInTicks);
                    } else {
                        applyBeingHostageAnimation(model, ageInTicks);
                    }
                }
            }
        }
    }
    
    /**
     * ageInTicks is unused, so the sitting pose is static.
     */
    private static void applySittingAnimation(PlayerModel<?> model, float ageInTicks) {
        // Legs crossed at thighs
        model.f_102813_.f_104203_ = -1.4F;   // Thigh lifted to horizontal
        model.f_102814_.f_104203_ = -1.4F;    // Both thighs raised
        model.f_102813_.f_104204_ = 0.31F;   // Rotate left to cross
        model.f_102814_.f_104204_ = -0.31F;   // Rotate right to cross
        model.f_102813_.f_104205_ = 0.05F;   // Slight spread
        model.f_102814_.f_104205_ = -0.05F;
        
        // Arms bent slightly to hold legs
        model.f_102811_.f_104203_ = -0.62F;  // Rotate forward and up
        model.f_102812_.f_104203_ = -0.62F; 
        model.f_102811_.f_104204_ = 0.0F;
        model.f_102812_.f_104204_ = 0.0F;
    }
    
    private static void applyWalkingAnimation(PlayerModel<?> model, float ageInTicks) {
        // limbSwing grows by 0.08 per tick; with the 0.6662 factor, one full cycle takes about
        // 2π/(0.08·0.6662) ≈ 118 ticks.
        float limbSwing = ageInTicks * 0.08f;
        float limbSwingAmount = 0.4f;
        
        model.f_102813_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f) * limbSwingAmount;
        // Adding π puts this part in the opposite phase; at limbSwing 0 the first gets 0.4 and the
        // second -0.4.
        model.f_102814_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f + (float)Math.PI) * limbSwingAmount;
        
        // The arms use the opposite phases of the two parts above, with a smaller 0.3 amplitude.
        model.f_102811_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f + (float)Math.PI) * 0.3f;
        model.f_102812_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f) * 0.3f;
        
        // Sine peaks where the cosines above cross zero; the sway amplitude is only 0.02.
        model.f_102810_.f_104204_ = Mth.m_14031_(limbSwing * 0.6662f) * 0.02f;
    }
    
    private static void applyCarryingAnimation(PlayerModel<?> model, float ageInTicks) {
        // Arms raised forward for carrying
        model.f_102811_.f_104203_ = -1.2f;
        model.f_102812_.f_104203_ = -1.2f;
        
        model.f_102811_.f_104204_ = -0.3f;
        model.f_102812_.f_104204_ = 0.3f;
        
        // Slight bob
        float carrySwing = Mth.m_14031_(ageInTicks * 0.1f) * 0.05f;
        model.f_102811_.f_104203_ += carrySwing;
        model.f_102812_.f_104203_ += carrySwing;
    }
    
    private static void applyBeingCarriedAnimation(PlayerModel<?> model, float ageInTicks) {
        // Legs hanging loosely
        model.f_102813_.f_104203_ = 0.4f;
        model.f_102814_.f_104203_ = 0.4f;
        
        model.f_102813_.f_104204_ = 0.1f;
        model.f_102814_.f_104204_ = -0.1f;
        
        // Arms hanging slightly outward
        model.f_102811_.f_104203_ = 0.2f;
        model.f_102812_.f_104203_ = 0.2f;
        model.f_102811_.f_104205_ = 0.1f;
        model.f_102812_.f_104205_ = -0.1f;
        
        // Body sway
        float bodyCarrySwing = Mth.m_14031_(ageInTicks * 0.1f) * 0.1f;
        model.f_102810_.f_104205_ = bodyCarrySwing;
    }
    
    /**
     * Only four angles are set; every other part keeps the values it held before this call.
     */
    private static void applyDraggingAnimation(PlayerModel<?> model, float ageInTicks) {
        // Arms out to side for dragging
        model.f_102811_.f_104203_ = -0.5f;
        model.f_102811_.f_104204_ = -0.8f;
        
        model.f_102812_.f_104203_ = 0.2f;
        
        // Slight body lean
        model.f_102810_.f_104203_ = -0.1f;
    }
    
    private static void applyBeingDraggedAnimation(PlayerModel<?> model, float ageInTicks) {
        // Body leaning
        model.f_102810_.f_104203_ = 0.3f;
        
        // Arms forward/squished
        model.f_102811_.f_104203_ = -0.8f;
        model.f_102812_.f_104203_ = -0.8f;
        
        // Legs trailing
        model.f_102813_.f_104203_ = 0.2f;
        model.f_102814_.f_104203_ = 0.2f;
    }
    
    private static void applyRestrainedAnimation(PlayerModel<?> model, float ageInTicks) {
        // Arms back, bound/tied
        model.f_102811_.f_104203_ = 0.5f;
        model.f_102812_.f_104203_ = 0.5f;
        
        model.f_102811_.f_104204_ = 0.5f;
        model.f_102812_.f_104204_ = -0.5f;
        
        model.f_102811_.f_104205_ = 0.3f;
        model.f_102812_.f_104205_ = -0.3f;
        
        // Slight struggling motion
        float struggle = Mth.m_14031_(ageInTicks * 0.2f) * 0.05f;
        model.f_102810_.f_104204_ = struggle;
    }
    
    private static void applyHoldingHostageAnimation(PlayerModel<?> model, float ageInTicks) {
        // Right arm holds victim
        model.f_102811_.f_104203_ = -1.5f;
        model.f_102811_.f_104204_ = -0.5f;
        
        // Left arm out/defensive
        model.f_102812_.f_104203_ = -0.3f;
        model.f_102812_.f_104204_ = 0.2f;
    }
    
    private static void applyBeingHostageAnimation(PlayerModel<?> model, float ageInTicks) {
        // Arms raised forward
        model.f_102811_.f_104203_ = -0.8f;
        model.f_102812_.f_104203_ = -0.8f;
        
        model.f_102811_.f_104205_ = 0.2f;
        model.f_102812_.f_104205_ = -0.2f;
        
        // Body tense/frozen
        model.f_102810_.f_104203_ = 0.1f;
        
        // Trembling
        float tremble = Mth.m_14031_(ageInTicks * 0.5f) * 0.02f;
        model.f_102811_.f_104203_ += tremble;
        model.f_102812_.f_104203_ += tremble;
    }
    
    /**
     * Even for a non-initiator the branch is empty, so poseStack is never modified.
     */
    public static void applyPositionOffset(AbstractClientPlayer player, PoseStack poseStack) {
        var interaction = ClientInteractionData.getInteraction(player.m_20148_());
        
        if (interaction != null && !interaction.isInitiator) {
            // No position offset is applied currently
        }
    }
}
