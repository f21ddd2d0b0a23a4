// Stand-in for Forge's PermissionAPI with its default handler: a gathered node resolves to its default;
// asking for a node that was never gathered throws.
package net.minecraftforge.server.permission;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static final Set<String> registeredNodes = new HashSet<>();

    public static void initializePermissionAPI(List<PermissionNode<?>> nodes) {
        registeredNodes.clear();
        nodes.forEach(node -> registeredNodes.add(node.getNodeName()));
    }

    /**
     * Gives node names here; Forge gives the nodes themselves.
     */
    public static Set<String> getRegisteredNodes() { return Set.copyOf(registeredNodes); }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!registeredNodes.contains(node.getNodeName())) {
            throw new IllegalStateException("Unregistered permission node " + node.getNodeName());
        }
        return node.getDefaultResolver().resolve(player, player.m_20148_(), context);
    }
}
