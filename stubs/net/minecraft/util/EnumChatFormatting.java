// Stand-in for Minecraft 1.7.10's EnumChatFormatting, not Minecraft's code: only the stripping of § codes.
package net.minecraft.util;

public enum EnumChatFormatting {
    ;

    /** The text without its § formatting codes. */
    public static String func_110646_a(String s) {
        return s == null ? null : s.replaceAll("(?i)§[0-9a-fk-or]", "");
    }
}
