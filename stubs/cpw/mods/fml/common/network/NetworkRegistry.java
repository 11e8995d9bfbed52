// Stand-in for Forge Mod Loader's NetworkRegistry, not FML's code: one channel a name; the host
// hands the server's payloads to deliver().
package cpw.mods.fml.common.network;

import java.util.HashMap;
import java.util.Map;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, FMLEventChannel> channels = new HashMap<>();

    public FMLEventChannel newEventDrivenChannel(String name) {
        return channels.computeIfAbsent(name, FMLEventChannel::new);
    }

    /** Sends a payload from the server on a channel; false when no mod opened that channel. */
    public boolean deliver(String channel, byte[] payload) {
        FMLEventChannel c = channels.get(channel);
        if (c == null) {
            return false;
        }
        c.deliver(payload);
        return true;
    }
}
