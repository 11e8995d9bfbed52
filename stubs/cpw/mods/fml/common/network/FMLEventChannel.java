// Stand-in for Forge Mod Loader's FMLEventChannel, not FML's code: a named channel whose handlers
// get its payloads as ClientCustomPacketEvent.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.Unpooled;

public class FMLEventChannel {
    private final String name;
    private final EventBus bus = new EventBus();

    FMLEventChannel(String name) {
        this.name = name;
    }

    public void register(Object handler) {
        bus.register(handler);
    }

    /** What the network does when the server's payload for this channel arrives. */
    void deliver(byte[] payload) {
        bus.post(new FMLNetworkEvent.ClientCustomPacketEvent(new FMLProxyPacket(Unpooled.wrappedBuffer(payload), name)));
    }
}
