// Stand-in for Minecraft 1.7.10's Gui, not Minecraft's code: a blended rectangle on the game's frame.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

import net.minecraft.client.Minecraft;

public class Gui {

    /** Fills the rectangle between two corners, in either order, with an ARGB colour. */
    public static void func_73734_a(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D g = Minecraft.func_71410_x().canvas();
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }
}
