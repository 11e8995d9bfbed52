// Stand-in for Forge's ConfigCategory, not Forge's code: the keys of one {...} block, in file order.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigCategory {
    final String name;
    String comment;
    /**
     * Keys keep insertion order; Forge's keeps them sorted by name.
     */
    final Map<String, Property> properties = new LinkedHashMap<>();
    /** Set when a key was removed. */
    boolean changed;

    ConfigCategory(String name) {
        this.name = name;
    }

    public Property get(String key) {
        return properties.get(key);
    }

    public Property remove(String key) {
        Property p = properties.remove(key);
        changed |= p != null;
        return p;
    }
}
