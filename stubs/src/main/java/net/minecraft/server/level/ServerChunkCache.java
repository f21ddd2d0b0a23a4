// Stand-in for Minecraft's ServerChunkCache: vanilla packets need not travel here (the client mirrors the server).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    public void m_8394_(Entity entity, Packet<?> packet) {
    }

    public void m_8445_(Entity entity, Packet<?> packet) {
    }
}
