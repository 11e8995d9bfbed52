/*
 * Client start-up in two steps that the loader runs in order. preInit loads the settings. init
 * then opens the network channels, subscribes the state and panel listeners, and logs the layout
 * that preInit loaded.
 */
package su.fm.moneyviewer.client;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;

import net.minecraftforge.common.MinecraftForge;

import su.fm.moneyviewer.MoneyViewer;

/** The client-only start-up: loads the config and wires the channels and the panel. */
public final class ClientSide {

    private ClientSide() { }

    public static void preInit(File config) {
        Settings.load(config);
    }

    public static void init() {
        HudState.open();
        // The state goes on the FML bus, where its connect and disconnect handlers live.
        FMLCommonHandler.instance().bus().register(HudState.instance());
        MinecraftForge.EVENT_BUS.register(new Panel());

        MoneyViewer.LOG.info("MoneyViewer-FM: panel on the player list key, rows " + Settings.order
                + ", anchor " + Settings.anchor + ' ' + Settings.x + ',' + Settings.y);
    }
}
