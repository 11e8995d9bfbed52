package su.fm.moneyviewer.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * The widget kit: rectangle, rounded panel and icon blits, built from the plain {@link Gui} calls.
 */
final class Gfx {

    /* The corner insets for radius 0..4: how far each of the radius rows sits in from the full
	 * width. The fill draws rows of width-2*insets[row] and the outline one pixel each side at the
	 * same inset. */
    private static final int[][] INSETS = {
	    {},
	    {1},
	    {2, 1},
	    {3, 1, 1},
	    {4, 2, 1, 1}
    };

    private Gfx() { }

    /** A filled rectangle; skips the degenerate and fully transparent ones. */
    static void rect(int x, int y, int w, int h, int argb) {
	// Widths or heights of zero or less are skipped, so a panel too small for its radius draws
	// nothing rather than inverted rows.
	if (w <= 0 || h <= 0 || (argb >>> 24) == 0) return;
	Gui.func_73734_a(x, y, x + w, y + h, argb);
    }

    /** Multiplies the alpha of an ARGB colour, keeping its hue; for fading the frame in and out. */
    static int alpha(int argb, float a) {
	// The factor is clamped to 0..1 first. Example: alpha 0x80 (128) with a = 0.5 gives 64.
	int al = Math.round((argb >>> 24) * Math.max(0f, Math.min(1f, a)));
	return (al << 24) | (argb & 0xFFFFFF);
    }

    /**
     * Like {@link #alpha} but the alpha never goes below 4, so a fading label still gets drawn.
     */
    static int textAlpha(int argb, float a) {
	int al = Math.max(4, Math.round((argb >>> 24) * Math.max(0f, Math.min(1f, a))));
	return (al << 24) | (argb & 0xFFFFFF);
    }

    /**
     * A rounded rectangle, filled and traced. radius 0 gives a square one.
     *
     * @param fill the inside, ARGB (alpha 0 leaves it untouched).
     * @param line the 1px outline, ARGB, alpha 0 for none.
     */
    static void panel(int x, int y, int w, int h, int fill, int line, int radius) {
	// The radius is capped by the table's last row (4) and by half the smaller side minus one.
	// Example: w=6, h=20, radius 4 gives min(4, 2) = 2.
	int r = Math.max(0, Math.min(Math.min(radius, INSETS.length - 1), Math.min(w, h) / 2 - 1));
	int[] in = INSETS[r];

	/* the rounded top and bottom rows, then the middle block */
	for (int i = 0; i < r; i++) {
	    rect(x + in[i], y + i, w - 2 * in[i], 1, fill);
	    rect(x + in[i], y + h - 1 - i, w - 2 * in[i], 1, fill);
	}
	// The middle block covers every row between the r rounded rows at the top and the r at the
	// bottom.
	rect(x, y + r, w, h - 2 * r, fill);
	if ((line >>> 24) == 0) return;

	if (r == 0) {
	    rect(x, y, w, 1, line);
	    rect(x, y + h - 1, w, 1, line);
	    rect(x, y + 1, 1, h - 2, line);
	    rect(x + w - 1, y + 1, 1, h - 2, line);
	    return;
	}

	rect(x + in[0], y, w - 2 * in[0], 1, line);
	rect(x + in[0], y + h - 1, w - 2 * in[0], 1, line);
	for (int i = 1; i <= r; i++) {
	    /* the outline's steps around each corner */
	    int cur = i < r ? in[i] : 0;
	    // Each step is at least one pixel, so the outline stays joined where two rows share an
	    // inset. Example: insets {3,1,1} give steps 2, 1, 1.
	    int len = Math.max(1, in[i - 1] - cur);
	    rect(x + cur, y + i, len, 1, line);
	    rect(x + w - cur - len, y + i, len, 1, line);
	    rect(x + cur, y + h - 1 - i, len, 1, line);
	    rect(x + w - cur - len, y + h - 1 - i, len, 1, line);
	}
	// The sides start below the last corner row and end above its mirror, so no pixel is drawn
	// twice.
	rect(x, y + r + 1, 1, h - 2 * r - 2, line);
	rect(x + w - 1, y + r + 1, 1, h - 2 * r - 2, line);
    }

    /** A blended texture blit, tinted by {@code alpha}. */
    static void icon(ResourceLocation tex, int x, int y, int size, float alpha) {
	if (size <= 0 || alpha <= 0.02f) return;
	// The texture must be bound before the quad is drawn, since the quad samples whatever is
	// bound.
	Minecraft.func_71410_x().func_110434_K().func_110577_a(tex);
	GL11.glEnable(GL11.GL_TEXTURE_2D);
	GL11.glEnable(GL11.GL_BLEND);
	GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	GL11.glColor4f(1f, 1f, 1f, Math.min(1f, alpha));
	Tessellator t = Tessellator.field_78398_a;
	t.func_78382_b();
	t.func_78374_a(x, y + size, 0.0D, 0.0D, 1.0D);
	t.func_78374_a(x + size, y + size, 0.0D, 1.0D, 1.0D);
	t.func_78374_a(x + size, y, 0.0D, 1.0D, 0.0D);
	t.func_78374_a(x, y, 0.0D, 0.0D, 0.0D);
	t.func_78381_a();
	// Resets the tint so later draws are not faded by this alpha.
	GL11.glColor4f(1f, 1f, 1f, 1f);
    }

    /** Ease-out cubic. */
    static float outCubic(float t) {
	// Example: t = 0.5 gives 1 - 0.5³ = 0.875.
	float i = 1f - Math.max(0f, Math.min(1f, t));
	return 1f - i * i * i;
    }
}
