/*
 * Adjusts the pose stack at the end of setupRotations for players in a RESTRAIN interaction. It
 * reads the type and role through RPPlayerAccessor, which PlayerMixin adds to every Player.
 */
package org.selrovan.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.selrovan.client.accessor.RPPlayerAccessor;
import org.selrovan.interaction.InteractionType;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public class LivingEntityRendererMixin<T extends LivingEntity, M extends EntityModel<T>> {

    @Inject(method = "setupRotations", at = @At("TAIL"))
    private void selrovan$customRestrainRotation(
            T entity,
            PoseStack poseStack,
            float ageInTicks,
            float rotationYaw,
            float partialTicks,
            CallbackInfo ci) {

        // Both pattern tests must pass. The accessor test succeeds for any Player that PlayerMixin
        // is merged into.
        if (entity instanceof Player player && player instanceof RPPlayerAccessor accessor) {
            InteractionType type = accessor.getRPInteractionType();

            // Only a restrained target for which m_217003_(Pose.SLEEPING) holds gets the
            // 180-degree turn and then the (0, -1, 0) offset. PlayerMixin is what passes
            // Pose.SLEEPING to m_20124_ for such a target.
            if (type == InteractionType.RESTRAIN && !accessor.getRPIsInitiator() && entity.m_217003_(Pose.SLEEPING)) {
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                poseStack.m_85837_(0.0, -1.0, 0.0);
            }

            // The initiator gets only the (0, -0.3, 0) offset, with no rotation.
            if (type == InteractionType.RESTRAIN && accessor.getRPIsInitiator()) {
                poseStack.m_85837_(0.0, -0.3, 0.0);
            }
        }
    }
}
