// Stand-in for Minecraft's local player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * The connection field stays null until Minecraft.join sets it, unlike the game's, whose
 * constructor sets a final connection.
 */
public class LocalPlayer extends LivingEntity {
    public ClientPacketListener connection;
    private PermissionSet permissions = new LevelBasedPermissionSet(PermissionLevel.ALL);

    public LocalPlayer(ClientLevel level) {
        super(EntityType.PLAYER, level);
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public void setPermissions(PermissionSet permissions) {
        this.permissions = permissions;
    }
}
