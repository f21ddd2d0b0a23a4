// Stand-in for Minecraft's ClientboundSetPassengersPacket (the client mirrors vehicles every tick).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundSetPassengersPacket(Entity vehicle) implements Packet<Object> {
}
