// Stand-in for Forge's PermissionDynamicContextKey (the mod declares none).
package net.minecraftforge.server.permission.nodes;

public class PermissionDynamicContextKey<T> {
}
