// Stand-in for Minecraft 1.7.10's KeyBinding, not Minecraft's code: a holder that the host fills.
package net.minecraft.client.settings;

public class KeyBinding {
    /** Whether the game saw the bound key go down. */
    public boolean pressed;
    /** 1..255 a keyboard key, -100..-1 a mouse button. */
    public int code;

    public KeyBinding(int code) {
        this.code = code;
    }

    public boolean func_151470_d() {
        return pressed;
    }

    public int func_151463_i() {
        return code;
    }
}
