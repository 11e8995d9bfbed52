// Stand-in for Forge's config Property, not Forge's code: one key of a category, its type letter,
// its stored text and its comment.
package net.minecraftforge.common.config;

public class Property {
    final String name;
    final char type;
    final String value;
    String comment;

    Property(String name, char type, String value, String comment) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.comment = comment;
    }

    /** The stored true or false (any case), else {@code def}. */
    public boolean getBoolean(boolean def) {
        String v = value.trim();
        return v.equalsIgnoreCase("true") || (!v.equalsIgnoreCase("false") && def);
    }

    /** The stored number, or 0 when the text is no number. */
    public int getInt() {
        return parseInt(0);
    }

    int parseInt(int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String getString() {
        return value;
    }
}
