// Stand-in for Forge Mod Loader's network events, not FML's code.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.network.internal.FMLProxyPacket;

public class FMLNetworkEvent {

    /** A payload that the server sent on a channel. */
    public static class ClientCustomPacketEvent extends FMLNetworkEvent {
        public final FMLProxyPacket packet;

        public ClientCustomPacketEvent(FMLProxyPacket packet) {
            this.packet = packet;
        }
    }

    /**
     * Has none of FML's fields, such as the network manager.
     */
    public static class ClientConnectedToServerEvent extends FMLNetworkEvent { }

    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent { }
}
