// Stand-in for Minecraft's ServerLevel: a dimension of the server.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public List<ServerPlayer> m_6907_() { return entitiesOf(ServerPlayer.class); }

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        addEntity(entity);
        // Always true here; the game may refuse an entity, such as one with a duplicate UUID.
        return true;
    }

    public ServerChunkCache m_7726_() { return chunkSource; }
}
