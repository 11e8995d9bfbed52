// Stand-in for Minecraft 1.7.10's FontRenderer, not Minecraft's code. It draws with the system's
// sans-serif font, about the height of the game's, and measures with the same metrics that it draws
// with, so width, trim and draw agree.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import net.minecraft.client.Minecraft;

public class FontRenderer {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private static final FontRenderContext METRICS = new FontRenderContext(
            AffineTransform.getScaleInstance(Minecraft.GUI_SCALE, Minecraft.GUI_SCALE), false, true);
    /** From the top of a line to its baseline. */
    private static final int BASELINE = 7;

    /**
     * § formatting codes are measured as text here; the game's width skips them, and its drawing
     * turns them into colour changes instead of drawing them.
     */
    public int func_78256_a(String s) {
        return (int) Math.ceil(FONT.getStringBounds(s, METRICS).getWidth());
    }

    /** The longest start of {@code s} that is at most {@code width} wide. */
    public String func_78269_a(String s, int width) {
        int n = s.length();
        while (n > 0 && func_78256_a(s.substring(0, n)) > width) {
            n--;
        }
        return s.substring(0, n);
    }

    public void func_85187_a(String s, int x, int y, int argb, boolean shadow) {
        if (shadow) {
            paint(s, x + 1, y + 1, (argb & 0xFCFCFC) >> 2 | argb & 0xFF000000);
        }
        paint(s, x, y, argb);
    }

    private static void paint(String s, int x, int y, int argb) {
        Graphics2D g = Minecraft.func_71410_x().canvas();
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(FONT);
        g.setColor(new Color(argb, true));
        g.drawString(s, x, y + BASELINE);
        g.dispose();
    }
}
