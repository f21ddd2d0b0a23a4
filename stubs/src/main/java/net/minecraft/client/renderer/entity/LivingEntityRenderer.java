// Stand-in for Minecraft's LivingEntityRenderer: its model and the body rotation of each frame.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;

import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {
    protected final M model;

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    public M m_7200_() { return model; }

    public void setupRotations(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        if (entity.m_217003_(Pose.SLEEPING)) {
            // Lying without a bed: on the side, as vanilla does
            poseStack.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(90.0F)));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(270.0F));
        } else {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
        }
    }
}
