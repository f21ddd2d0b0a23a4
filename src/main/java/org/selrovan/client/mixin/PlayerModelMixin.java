/*
 * Plays keyframe animations on the player model at the end of setupAnim, chosen by the interaction
 * type and role that PlayerMixin stores. animate advances the chosen AnimationState by ageInTicks
 * and, through its callback, hands the accumulated time to applyAnimation. applyAnimation converts
 * that time to seconds, finds each animated part by name and interpolates between the surrounding
 * keyframes of every channel. Afterwards the five shadowed parts are given their matching base
 * parts so they follow the animated pose.
 */
package org.selrovan.client.mixin;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.joml.Vector3f;
import org.selrovan.client.accessor.RPPlayerAccessor;
import org.selrovan.client.animation.RPAnimations;
import org.selrovan.interaction.InteractionType;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin<T extends LivingEntity> extends HumanoidModel<T> {

    @Shadow @Final public ModelPart f_103374_;
    @Shadow @Final public ModelPart f_103375_;
    @Shadow @Final public ModelPart f_103376_;
    @Shadow @Final public ModelPart f_103377_;
    @Shadow @Final public ModelPart f_103378_;

    /**
     * One vector shared by all instances. Each channel writes it and applies it before the next
     * channel runs, so it holds nothing between calls.
     */
    @Unique
    private static final Vector3f ANIMATION_VECTOR_CACHE = new Vector3f();
    /**
     * Holds the part passed to the constructor. It answers the name root and is where searches for
     * uncommon names start.
     */
    @Unique
    private ModelPart root;

    public PlayerModelMixin(ModelPart modelPart) {
        super(modelPart);
        this.root = modelPart;
    }

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("RETURN"))
    public void selrovan$applyRPPoses(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (entity instanceof Player player && player instanceof RPPlayerAccessor accessor) {
            InteractionType type = accessor.getRPInteractionType();

            // A player with no interaction is left exactly as setupAnim posed it, including the
            // shadowed parts.
            if (type == null) return;

            boolean isInitiator = accessor.getRPIsInitiator();

            switch (type) {
                case DRAG -> {
                    if (isInitiator) {
                        animate(accessor.getDragInitiatorAnimationState(), RPAnimations.DRAG_INITIATOR, ageInTicks);
                    } else {
                        animate(accessor.getDragTargetAnimationState(), RPAnimations.DRAG_TARGET, ageInTicks);
                    }
                }
                // Only the initiator is animated under HOSTAGE; a HOSTAGE target gets no animation
                // here.
                case HOSTAGE -> {
                    if (isInitiator) {
                        animate(accessor.getHostageInitiatorAnimationState(), RPAnimations.HOSTAGE_INITIATOR, ageInTicks);
                    }
                }
                case RESTRAIN -> {
                    if (isInitiator) {
                        animate(accessor.getRestrainInitiatorAnimationState(), RPAnimations.RESTRAIN_INITIATOR, ageInTicks);
                    } else {
                        animate(accessor.getRestrainTargetAnimationState(), RPAnimations.RESTRAIN_TARGET, ageInTicks);
                    }
                }
                default -> {}
            }

            // Runs after any animation, so f_103374_, f_103375_, f_103376_, f_103377_ and
            // f_103378_ receive the left_arm, right_arm, left_leg, right_leg and body parts as
            // they stand afterwards.
            this.f_103374_.m_104315_(this.f_102812_);
            this.f_103375_.m_104315_(this.f_102811_);
            this.f_103376_.m_104315_(this.f_102814_);
            this.f_103377_.m_104315_(this.f_102813_);
            this.f_103378_.m_104315_(this.f_102810_);
        }
    }

    @Unique
    protected void animate(AnimationState animationState, AnimationDefinition animationDefinition, float ageInTicks) {
        // The state is advanced by ageInTicks with a factor of 1.0F before m_216979_ hands over
        // the accumulator. The accumulator's m_216981_ value is the time passed to applyAnimation,
        // at scale 1.0F.
        animationState.m_216974_(ageInTicks, 1.0F);
        animationState.m_216979_((animationAccumulator) -> {
            this.applyAnimation(animationDefinition, animationAccumulator.m_216981_(), 1.0F, ANIMATION_VECTOR_CACHE);
        });
    }

    @Unique
    private void applyAnimation(AnimationDefinition animationDefinition, long accumulatedTime, float scale, Vector3f cache) {
        // Entries whose name finds no part are skipped by ifPresent, so an animation may name
        // parts this model lacks.
        float elapsedSeconds = getElapsedSeconds(animationDefinition, accumulatedTime);
        for (Map.Entry<String, List<AnimationChannel>> entry : animationDefinition.f_232257_().entrySet()) {
            Optional<ModelPart> optionalPart = this.getAnyDescendantWithName(entry.getKey());
            List<AnimationChannel> channels = entry.getValue();
            optionalPart.ifPresent((modelPart) -> {
                channels.forEach((channel) -> {
                    Keyframe[] keyframes = channel.f_232212_();
                    // startIndex is the m_14049_ result for "elapsedSeconds is at most this
                    // keyframe's time" minus one, never below 0. endIndex is the next index,
                    // capped at the last, so a channel with one keyframe has both at 0.
                    int startIndex = Math.max(0, Mth.m_14049_(0, keyframes.length, (index) -> {
                        return elapsedSeconds <= keyframes[index].f_232283_();
                    }) - 1);
                    int endIndex = Math.min(keyframes.length - 1, startIndex + 1);
                    Keyframe startKeyframe = keyframes[startIndex];
                    Keyframe endKeyframe = keyframes[endIndex];
                    float timeSinceStart = elapsedSeconds - startKeyframe.f_232283_();
                    float lerpProgress;
                    if (endIndex != startIndex) {
                        // Progress is the fraction of the gap between the two keyframe times,
                        // clamped to 0..1. With keyframes at 0.5 and 1.0 seconds and 0.75 elapsed,
                        // it is 0.25 / 0.5 = 0.5.
                        lerpProgress = Mth.m_14036_(timeSinceStart / (endKeyframe.f_232283_() - startKeyframe.f_232283_()), 0.0F, 1.0F);
                    } else {
                        // When both indices are the same, the progress stays 0.
                        lerpProgress = 0.0F;
                    }

                    // The end keyframe's f_232285_ fills the cache from the two indices and the
                    // progress, and the channel's f_232211_ applies that vector to the part.
                    endKeyframe.f_232285_().m_232222_(cache, lerpProgress, keyframes, startIndex, endIndex, scale);
                    channel.f_232211_().m_232247_(modelPart, cache);
                });
            });
        }

    }

    @Unique
    private Optional<ModelPart> getAnyDescendantWithName(String name) {
        // The seven common names map straight to fields. Any other name is searched among
        // root.m_171331_() parts: the first part for which m_233562_(name) holds supplies the
        // m_171324_(name) result, or the result is empty if none match.
        if (name.equals("root")) {
            return Optional.of(this.root);
        } else if (name.equals("head")) {
            return Optional.of(this.f_102808_);
        } else if (name.equals("body")) {
            return Optional.of(this.f_102810_);
        } else if (name.equals("right_arm")) {
            return Optional.of(this.f_102811_);
        } else if (name.equals("left_arm")) {
            return Optional.of(this.f_102812_);
        } else if (name.equals("right_leg")) {
            return Optional.of(this.f_102813_);
        } else if (name.equals("left_leg")) {
            return Optional.of(this.f_102814_);
        } else {
            return this.root.m_171331_().filter((modelPart) -> {
                return modelPart.m_233562_(name);
            }).findFirst().map((modelPart) -> {
                return modelPart.m_171324_(name);
            });
        }
    }

    @Unique
    private static float getElapsedSeconds(AnimationDefinition animationDefinition, long accumulatedTime) {
        // Accumulated time is divided by 1000. When f_232256_() is true the result wraps modulo
        // f_232255_(), so 2500 with a value of 2.0 gives 0.5; otherwise it keeps growing.
        float seconds = (float)accumulatedTime / 1000.0F;
        return animationDefinition.f_232256_() ? seconds % animationDefinition.f_232255_() : seconds;
    }
}
