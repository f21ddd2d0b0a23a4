// Stand-in for Forge's PermissionType: the type of a permission node's value.
package net.minecraftforge.server.permission.nodes;

public record PermissionType<T>(Class<T> typeToken, String typeName) {
}
