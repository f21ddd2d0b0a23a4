// Stand-in for Forge's PermissionNode: a named permission and the resolver of its default value.
package net.minecraftforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PermissionNode<T> {
    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }

    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    public PermissionNode(String modID, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver,
                          PermissionDynamicContextKey<?>... dynamics) {
        // The type and the dynamic context keys are dropped here; Forge keeps them on the node.
        this.nodeName = modID + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() { return nodeName; }
    public PermissionResolver<T> getDefaultResolver() { return defaultResolver; }
}
