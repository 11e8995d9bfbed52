/*
 * Mod entry point called by the mod loader in two start-up phases. Pre-initialization hands the
 * suggested config file to the client setup, and initialization wires up the client parts. On the
 * server side, pre-initialization only logs a notice and initialization does nothing.
 */
package su.fm.moneyviewer;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import su.fm.moneyviewer.client.ClientSide;

/**
 * The "*" in acceptableRemoteVersions lets the client accept any remote version of this mod,
 * including none.
 */
@Mod(modid = MoneyViewer.MODID, name = "MoneyViewer-FM", version = Tags.VERSION, acceptableRemoteVersions = "*")
public class MoneyViewer {

    public static final String MODID = "MoneyViewer";
    public static final Logger LOG = LogManager.getLogger("MoneyViewer-FM");

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        if (event.getSide().isClient()) {
            ClientSide.preInit(event.getSuggestedConfigurationFile());
        } else {
            LOG.info("MoneyViewer-FM is a client mod: nothing to do on a server (the server part is MoneySender-FM)");
        }
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        if (event.getSide().isClient()) {
            ClientSide.init();
        }
    }
}
