// Stand-in for Fabric API's packet sender, handed to JOIN handlers; the mod sends no packets.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
