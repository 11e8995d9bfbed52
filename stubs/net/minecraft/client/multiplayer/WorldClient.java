// Stand-in for Minecraft 1.7.10's WorldClient, not Minecraft's code: a world is loaded, nothing more.
package net.minecraft.client.multiplayer;

public class WorldClient { }
