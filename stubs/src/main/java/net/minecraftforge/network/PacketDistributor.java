// Stand-in for Forge's PacketDistributor: which players receive a message (tracking: the other players of
// the same level).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(PacketDistributor::trackers);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> receivers = new ArrayList<>(trackers(entity));
        if (entity instanceof ServerPlayer player) receivers.add(0, player);
        return receivers;
    });

    private final Function<T, List<ServerPlayer>> receivers;

    private PacketDistributor(Function<T, List<ServerPlayer>> receivers) {
        this.receivers = receivers;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(receivers.apply(input.get()));
    }

    private static List<ServerPlayer> trackers(Entity entity) {
        // Distance is ignored here, unlike Forge, where the trackers are only the players within
        // the entity's tracking range.
        return ((ServerLevel) entity.m_9236_()).m_6907_().stream().filter(player -> player != entity).toList();
    }

    public record PacketTarget(List<ServerPlayer> receivers) {
    }
}
