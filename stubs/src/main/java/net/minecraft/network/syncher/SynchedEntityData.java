// Stand-in for Minecraft's SynchedEntityData: the entity values that differ from their defaults (here, the pose).
package net.minecraft.network.syncher;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;

public class SynchedEntityData {
    private final Entity entity;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public record DataValue<T>(int id, T value) {
    }

    public List<DataValue<?>> m_252804_() {
        return entity.getPose() == Pose.STANDING ? null : List.of(new DataValue<>(6, entity.getPose()));
    }
}
