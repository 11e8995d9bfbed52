// Stand-in for Minecraft 1.7.10's GuiPlayerInfo, not Minecraft's code: a player-list entry.
package net.minecraft.client.gui;

public class GuiPlayerInfo {
    public final String field_78831_a;
    /** Ping in milliseconds. */
    public int field_78829_b;

    public GuiPlayerInfo(String name, int ping) {
        this.field_78831_a = name;
        this.field_78829_b = ping;
    }
}
