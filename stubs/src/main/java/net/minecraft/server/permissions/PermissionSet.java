// Stand-in for Minecraft's player permissions.
package net.minecraft.server.permissions;

public interface PermissionSet {
}
