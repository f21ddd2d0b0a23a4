/*
 * Holds six fixed poses, a target one and an initiator one for each of drag, hostage and restrain,
 * each built once as a static AnimationDefinition through the Builder chain and finished by
 * m_232282_. Every definition has a length of 1.0, and each named model part gets one
 * AnimationChannel with a single Keyframe at time 0.0, so there is no second keyframe to move
 * toward. Each keyframe value comes from m_253186_ with three numbers of which only the first is
 * nonzero. Model parts not named in a definition get no channel from it.
 */
package org.selrovan.client.animation;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

// Cette classe gère les animations RP (Role-Play) pour les joueurs.
public class RPAnimations {

    /**
     * Gives the same value, -80, to both arms and both legs, the only definition here that treats
     * all four limbs alike.
     */
    public static final AnimationDefinition DRAG_TARGET = AnimationDefinition.Builder.m_232275_(1.0f)
        .m_232279_("right_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-80, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("left_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-80, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("right_leg", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-80, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("left_leg", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-80, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232282_();

    /**
     * Sets only the right arm, to a small value of 10; the left arm, head and legs get no channel
     * from this definition.
     */
    public static AnimationDefinition DRAG_INITIATOR = AnimationDefinition.Builder.m_232275_(1.0f)
        .m_232279_("right_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(10, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232282_();

    /**
     * Uses the largest arm value here, -120 on both arms, plus a slight -5 on the head, the only
     * definition here that touches the head.
     */
    public static final AnimationDefinition HOSTAGE_TARGET = AnimationDefinition.Builder.m_232275_(1.0f)
        .m_232279_("right_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-120f, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("left_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-120f, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("head", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-5, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232282_();

    /**
     * Gives both arms -40, a third of the hostage target's -120, and sets no legs or head.
     */
    public static final AnimationDefinition HOSTAGE_INITIATOR = AnimationDefinition.Builder.m_232275_(1.0f)
        .m_232279_("right_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-40, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("left_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-40, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232282_();

    /**
     * Gives both arms a positive 45, the opposite sign to the restrain initiator's -45, and sets
     * the left leg to 80 while the right leg gets no channel, so the legs differ.
     */
    public static final AnimationDefinition RESTRAIN_TARGET = AnimationDefinition.Builder.m_232275_(1.0f)
        .m_232279_("right_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(45, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("left_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(45, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("left_leg", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(80, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232282_();

    /**
     * Mirrors the restrain target's arms with -45 on each and gives both legs the same -75.
     */
    public static final AnimationDefinition RESTRAIN_INITIATOR = AnimationDefinition.Builder.m_232275_(1.0f)
        .m_232279_("right_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-45, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("left_arm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-45, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("right_leg", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-75, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232279_("left_leg", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0f, KeyframeAnimations.m_253186_(-75, 0, 0), AnimationChannel.Interpolations.f_232229_)))
        .m_232282_();

}
