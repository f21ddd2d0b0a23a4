// Stand-in for Forge's PermissionDynamicContext (the mod passes none).
package net.minecraftforge.server.permission.nodes;

public class PermissionDynamicContext<T> {
}
