// Stand-in for Minecraft 1.7.10's Minecraft, not Minecraft's code: the one game instance, whose
// fields the host fills, and the frame that the stand-in drawing calls paint: an 854x480 display
// at GUI scale 2.
package net.minecraft.client;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;

import org.lwjgl.opengl.GL11;

public class Minecraft {
    /**
     * Fixed at 2 here; the game's scale follows the GUI Scale setting and window size, worked out
     * in ScaledResolution.
     */
    public static final int GUI_SCALE = 2;

    private static final Minecraft INSTANCE = new Minecraft();

    public EntityClientPlayerMP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    private final TextureManager textures = new TextureManager();

    public final BufferedImage frame = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public TextureManager func_110434_K() {
        return textures;
    }

    /** A pen on the frame in GUI units, moved by the current GL translation. */
    public Graphics2D canvas() {
        Graphics2D g = frame.createGraphics();
        g.scale(GUI_SCALE, GUI_SCALE);
        GL11.applyTo(g);
        return g;
    }
}
