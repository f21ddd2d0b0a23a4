// Stand-in for Minecraft's MinecraftServer: world folder, levels, players and the server thread.
// standin.Server runs it.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public abstract class MinecraftServer {
    protected final Path worldPath;
    protected final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    protected final PlayerList playerList = new PlayerList();
    /**
     * Taken from the constructing thread here; Minecraft's server is handed the thread it runs on.
     */
    protected final Thread serverThread = Thread.currentThread();
    protected boolean stopped;

    protected MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
    }

    public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.id()); }
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }
    public boolean m_129918_() { return stopped; }
    public PlayerList m_6846_() { return playerList; }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
}
