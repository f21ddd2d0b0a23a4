// Stand-in for Minecraft's Player (with Forge's forced pose): profile, sneaking and the pose update of each tick.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private Pose forcedPose;
    private boolean shiftKeyDown;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        m_6034_(pos.x(), pos.y(), pos.z());
        setRot(yRot, 0.0F);
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public void setForcedPose(Pose pose) { this.forcedPose = pose; }

    @Override
    protected double ridingOffset() { return -0.35; }

    @Override
    public void tick() {
        super.tick();
        updatePlayerPose();
    }

    protected void updatePlayerPose() {
        if (forcedPose != null) {
            m_20124_(forcedPose);
            return;
        }
        // Only crouching or standing is chosen here; the game also picks sleeping, swimming,
        // fall-flying or spin-attack poses and checks that the pose fits the space.
        m_20124_(shiftKeyDown ? Pose.CROUCHING : Pose.STANDING);
    }
}
