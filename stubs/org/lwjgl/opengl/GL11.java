// Stand-in for LWJGL 2's GL11, not LWJGL's code. No OpenGL runs here: the state switches do nothing,
// and the matrix calls keep the translation that the stand-in game's drawing applies.
package org.lwjgl.opengl;

import java.awt.Graphics2D;
import java.util.ArrayDeque;
import java.util.Deque;

public final class GL11 {
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_TEXTURE_2D = 0x0DE1;

    private static final Deque<float[]> STACK = new ArrayDeque<>();
    private static float tx;
    private static float ty;

    private GL11() { }

    public static void glPushMatrix() {
        STACK.push(new float[] { tx, ty });
    }

    /**
     * Popping an empty stack throws NoSuchElementException here, where OpenGL only records a
     * stack-underflow error.
     */
    public static void glPopMatrix() {
        float[] m = STACK.pop();
        tx = m[0];
        ty = m[1];
    }

    /**
     * z is ignored.
     */
    public static void glTranslatef(float x, float y, float z) {
        tx += x;
        ty += y;
    }

    /** Moves a drawing by the current translation. */
    public static void applyTo(Graphics2D g) {
        g.translate(tx, ty);
    }

    public static void glColor4f(float r, float g, float b, float a) { }

    public static void glEnable(int cap) { }

    public static void glDisable(int cap) { }

    public static void glBlendFunc(int src, int dst) { }
}
