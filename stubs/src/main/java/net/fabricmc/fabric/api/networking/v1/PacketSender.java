// Stand-in for Fabric API's PacketSender: only the type; Onechunk sends no custom packets.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Declares no methods here, unlike Fabric's, which sends packets.
 */
public interface PacketSender {
}
