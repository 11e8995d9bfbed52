// Stand-in for Forge Mod Loader's pre-init event, not FML's code: the host hands in the side and
// the config file that the loader would suggest (the game's config/MoneyViewer.cfg).
package cpw.mods.fml.common.event;

import cpw.mods.fml.relauncher.Side;

import java.io.File;

public class FMLPreInitializationEvent {
    private final Side side;
    private final File config;

    public FMLPreInitializationEvent(Side side, File config) {
        this.side = side;
        this.config = config;
    }

    public Side getSide() {
        return side;
    }

    public File getSuggestedConfigurationFile() {
        return config;
    }
}
