// Stand-in for Minecraft 1.7.10's ScaledResolution, not Minecraft's code: the GUI size the host gives.
package net.minecraft.client.gui;

public class ScaledResolution {
    private final int width;
    private final int height;
    private final int scale;

    /**
     * The game works these out from display size and settings.
     */
    public ScaledResolution(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public int func_78326_a() {
        return width;
    }

    public int func_78328_b() {
        return height;
    }

    public int func_78325_e() {
        return scale;
    }
}
