// Stand-in for Forge Mod Loader's EventPriority, not FML's code: earlier constants are called first.
package cpw.mods.fml.common.eventhandler;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
