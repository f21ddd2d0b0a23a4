// Stand-in for Minecraft's LivingEntity: body rotation, movement speed and pushing the entities it touches.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float f_20883_;
    private final AttributeInstance movementSpeed = new AttributeInstance(Attributes.f_22279_);

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        // Only movement speed exists here, and any other attribute gives null; the game looks the
        // attribute up in the entity's attribute map.
        return attribute == Attributes.f_22279_ ? movementSpeed : null;
    }

    @Override
    public void tick() {
        super.tick();
        for (Entity other : level.getEntities()) {
            if (other != this && other.m_6094_() && touches(other)) m_7324_(other);
        }
    }

    private boolean touches(Entity other) {
        float reach = (m_20205_() + other.m_20205_()) / 2.0F;
        return Math.abs(other.x - x) < reach && Math.abs(other.z - z) < reach
                && other.y < y + getBbHeight() && y < other.y + other.getBbHeight();
    }

    @Override
    public void setRot(float yRot, float xRot) {
        super.setRot(yRot, xRot);
        f_20883_ = yRot;
    }

    @Override
    public boolean m_6094_() {
        return !isRemoved();
    }

    protected void m_7324_(Entity entity) {
        entity.m_7334_(this);
    }
}
