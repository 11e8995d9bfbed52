/*
 * Loads the mod on the server side and checks that it only logs that it is a client mod. No config
 * file is written, NetworkRegistry has no economyView channel to deliver to, and no trace file
 * appears even after client commands run.
 */
package su.fm.moneyviewer.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import example.Host;

import org.junit.jupiter.api.Test;

/** On a dedicated server the mod only says that it is a client mod. */
class ServerLoadTest {

    @Test
    void serverLoadWritesAndRegistersNothing() {
        Host.load(Game.DIR, Side.SERVER);
        assertTrue(Game.log().contains("INFO MoneyViewer-FM is a client mod: nothing to do on a server"));
        assertFalse(Game.CONFIG.exists());
        assertFalse(NetworkRegistry.INSTANCE.deliver("economyView", new byte[8]));
        for (String c : new String[] {"connect Steve", "hold", "frames 5"}) {
            Host.command(c);
        }
        assertFalse(Game.TRACE.exists());
    }
}
