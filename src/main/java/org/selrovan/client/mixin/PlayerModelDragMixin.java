/*
 * Overrides arm part values at the end of setupAnim for a player who initiates DRAG, HOSTAGE or
 * RESTRAIN. It sets the f_104203_, f_104204_ and f_104205_ fields of the right_arm part, and for
 * HOSTAGE and RESTRAIN the left_arm part too. Each changed arm is then passed to its paired part
 * through m_104315_.
 */
package org.selrovan.client.mixin;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.selrovan.client.accessor.RPPlayerAccessor;
import org.selrovan.interaction.InteractionType;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class PlayerModelDragMixin<T extends LivingEntity> {

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void selrovan$positionDragArm(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (entity instanceof Player player) {
            // Type and flag come from the fields PlayerMixin merges into Player. Targets, and
            // players with no interaction, keep the model as setupAnim left it.
            if (player instanceof RPPlayerAccessor accessor) {
                InteractionType type = accessor.getRPInteractionType();
                boolean isInitiator = accessor.getRPIsInitiator();

                if (type == InteractionType.DRAG && isInitiator) {
                    // The double cast through Object is needed because this class is not declared
                    // as a PlayerModel, although the injected code runs on one.
                    PlayerModel<?> model = (PlayerModel<?>) (Object) this;
                    // DRAG changes only f_102811_: 1.4F on f_104203_ with the other two fields
                    // zeroed, after which f_103375_ is given the changed part.
                    model.f_102811_.f_104203_ = 1.4F;
                    model.f_102811_.f_104204_ = 0.0F;
                    model.f_102811_.f_104205_ = 0.0F;
                    model.f_103375_.m_104315_(model.f_102811_);
                } else if (type == InteractionType.HOSTAGE && isInitiator) {
                    PlayerModel<?> model = (PlayerModel<?>) (Object) this;
                    // HOSTAGE sets both arms to -1.4F on f_104203_, zeroes the other fields, and
                    // passes each arm to its paired part.
                    model.f_102811_.f_104203_ = -1.4F;
                    model.f_102811_.f_104204_ = 0.0F;
                    model.f_102811_.f_104205_ = 0.0F;
                    model.f_102812_.f_104203_ = -1.4F;
                    model.f_102812_.f_104204_ = 0.0F;
                    model.f_102812_.f_104205_ = 0.0F;
                    model.f_103375_.m_104315_(model.f_102811_);
                    model.f_103374_.m_104315_(model.f_102812_);
                } else if (type == InteractionType.RESTRAIN && isInitiator) {
                    PlayerModel<?> model = (PlayerModel<?>) (Object) this;
                    // RESTRAIN uses the same layout as HOSTAGE with -1.0F.
                    model.f_102811_.f_104203_ = -1.0F;
                    model.f_102811_.f_104204_ = 0.0F;
                    model.f_102811_.f_104205_ = 0.0F;
                    model.f_102812_.f_104203_ = -1.0F;
                    model.f_102812_.f_104204_ = 0.0F;
                    model.f_102812_.f_104205_ = 0.0F;
                    model.f_103375_.m_104315_(model.f_102811_);
                    model.f_103374_.m_104315_(model.f_102812_);
                }
            }
        }
    }
}
