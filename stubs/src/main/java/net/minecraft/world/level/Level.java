// Stand-in for Minecraft's Level: a dimension's entities, on the server or the client.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }

    public abstract List<? extends Player> m_6907_();

    public Player m_46003_(UUID uuid) {
        return m_6907_().stream().filter(p -> p.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public Entity m_6815_(int id) { return entities.get(id); }
    public List<Entity> getEntities() { return new ArrayList<>(entities.values()); }
    public void addEntity(Entity entity) { entities.put(entity.m_19879_(), entity); }
    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }

    protected <T> List<T> entitiesOf(Class<T> type) {
        return entities.values().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
