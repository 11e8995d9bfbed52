// Stand-in for Minecraft 1.7.10's GuiScreen, not Minecraft's code: an open screen, nothing more.
package net.minecraft.client.gui;

public class GuiScreen { }
