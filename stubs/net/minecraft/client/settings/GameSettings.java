// Stand-in for Minecraft 1.7.10's GameSettings, not Minecraft's code: a holder that the host fills.
package net.minecraft.client.settings;

public class GameSettings {
    /** The GUI hidden with F1. */
    public boolean field_74319_N;
    /** The player-list key, Tab. */
    public final KeyBinding field_74321_H = new KeyBinding(15);
}
