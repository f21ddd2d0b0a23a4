// Stand-in for Forge's PermissionGatherEvent.Nodes: mods hand in their permission nodes.
package net.minecraftforge.server.permission.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final List<PermissionNode<?>> nodes = new ArrayList<>();

        public void addNodes(PermissionNode<?>... nodes) {
            // A duplicate is simply added again here, while Forge throws on a node whose name is
            // already registered.
            this.nodes.addAll(Arrays.asList(nodes));
        }

        public List<PermissionNode<?>> getNodes() { return nodes; }
    }
}
