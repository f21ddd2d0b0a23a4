// Stand-in for Minecraft's Entity: position, rotation, pose, riding and pushing, without physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    public int f_19797_;
    public float f_19789_;
    public boolean f_19864_;

    private final int id = nextId++;
    private final EntityType<?> type;
    protected UUID uuid = UUID.randomUUID();
    protected Level level;
    protected double x, y, z;
    protected float yRot, xRot;
    private Pose pose = Pose.STANDING;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final SynchedEntityData entityData = new SynchedEntityData(this);
    private boolean invisible, noGravity, removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public void tick() {
        f_19797_++;
    }

    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null; }
    /**
     * No custom name is checked here; the game returns an entity's custom name first when one is
     * set.
     */
    public Component m_7755_() { return Component.m_237113_(type.name); }
    public SynchedEntityData m_20088_() { return entityData; }
    public boolean m_20310_(int level) { return false; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public float m_20205_() { return type.width; }
    public float m_278726_() { return type.height + 0.5F; }
    public float getBbHeight() { return type.height; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float m_20270_(Entity other) { return (float) m_20182_().m_82554_(other.m_20182_()); }

    public void m_20334_(double x, double y, double z) {
        // No physics here: there is no velocity to clear
    }

    public Pose getPose() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; }
    public boolean m_217003_(Pose pose) { return this.pose == pose; }
    public void m_6210_() {
        // Sizes are fixed per type here
    }

    public boolean isInvisible() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public void m_20331_(boolean invulnerable) {
        // Nothing deals damage here
    }
    public boolean isNoGravity() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_20225_(boolean silent) {
        // Nothing makes sounds here
    }
    public void m_20340_(boolean customNameVisible) {
        // No name tags are drawn for entities here
    }

    public boolean isRemoved() { return removed; }

    public void m_146870_() {
        removed = true;
        m_20153_();
        m_8127_();
        level.removeEntity(this);
    }

    // Riding
    public boolean m_7998_(Entity vehicle, boolean force) {
        // Only riding oneself is refused here, and force is ignored; the game also refuses loops
        // of riders and, unless forced, vehicles that won't take this rider.
        if (vehicle == this) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void m_20153_() {
        new ArrayList<>(passengers).forEach(Entity::m_8127_);
    }

    public boolean m_20159_() { return vehicle != null; }
    public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    protected double ridingOffset() { return 0.0; }

    /** Moves a passenger onto this entity, as vanilla does every tick. */
    public void positionRider(Entity passenger) {
        // This is called only when mounting here, so a rider stays put when its vehicle later
        // moves.
        passenger.m_6034_(x, y + type.height * 0.75 + passenger.ridingOffset(), z);
    }

    // Pushing
    public boolean m_6094_() { return false; }

    public void m_7334_(Entity other) {
        if (other.vehicle == this || vehicle == other) return;
        double dx = other.x - x, dz = other.z - z;
        double distance = Math.max(Math.abs(dx), Math.abs(dz));
        if (distance < 0.01) return;
        distance = Math.sqrt(distance);
        double scale = Math.min(1.0, 1.0 / distance) * 0.05 / distance;
        dx *= scale;
        dz *= scale;
        // The push moves positions directly here; the game adds it to each entity's velocity
        // instead.
        if (passengers.isEmpty() && m_6094_()) m_6034_(x - dx, y, z - dz);
        if (other.passengers.isEmpty() && other.m_6094_()) other.m_6034_(other.x + dx, other.y, other.z + dz);
    }
}
