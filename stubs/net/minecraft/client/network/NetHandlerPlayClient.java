// Stand-in for Minecraft 1.7.10's NetHandlerPlayClient, not Minecraft's code: holds the player list.
package net.minecraft.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiPlayerInfo;

public class NetHandlerPlayClient {
    public final List<GuiPlayerInfo> field_147303_b = new ArrayList<>();
}
