// Stand-in for Forge's Configuration, not Forge's code. It reads and writes a text file in Forge's
// config format: "# " comment lines above what they describe, "name {" ... "}" per category, and one
// "    T:key=value" line a key, T being B, I or S. A getter adds a missing key with its default;
// a key added or removed, or a comment unlike the stored one, marks the config changed.
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private boolean changed;

    /**
     * Forge's reads the file as it is built; here nothing is read until load() is called.
     */
    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        categories.clear();
        changed = false;
        if (!file.isFile()) {
            return;
        }
        List<String> comment = new ArrayList<>();
        ConfigCategory cat = null;
        try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            for (String line; (line = in.readLine()) != null; ) {
                String t = line.trim();
                int eq = t.indexOf('=');
                if (t.isEmpty()) {
                    comment.clear();
                } else if (t.startsWith("#")) {
                    comment.add(t.substring(t.startsWith("# ") ? 2 : 1));
                } else if (t.endsWith("{")) {
                    cat = getCategory(t.substring(0, t.length() - 1).trim());
                    cat.comment = joined(comment);
                } else if (t.equals("}")) {
                    cat = null;
                    comment.clear();
                } else if (cat != null && t.length() > 2 && t.charAt(1) == ':' && eq > 2) {
                    String key = t.substring(2, eq);
                    // The value keeps its own spaces: only the indentation before the key is dropped.
                    String value = line.substring(line.indexOf('=') + 1);
                    cat.properties.put(key, new Property(key, t.charAt(0), value, joined(comment)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    private static String joined(List<String> lines) {
        String s = lines.isEmpty() ? null : String.join("\n", lines);
        lines.clear();
        return s;
    }

    public void save() {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
            out.print("# Configuration file\n");
            for (ConfigCategory c : categories.values()) {
                out.print("\n");
                // Forge frames a category's comment between rows of # signs; here it is written as
                // plain # lines.
                comment(out, "", c.comment);
                out.print(c.name + " {\n");
                for (Property p : c.properties.values()) {
                    comment(out, "    ", p.comment);
                    out.print("    " + p.type + ':' + p.name + '=' + p.value + "\n");
                }
                out.print("}\n");
                c.changed = false;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    private static void comment(PrintWriter out, String indent, String text) {
        if (text != null) {
            for (String l : text.split("\n", -1)) {
                out.print(indent + "# " + l + "\n");
            }
        }
    }

    public boolean hasChanged() {
        boolean any = changed;
        for (ConfigCategory c : categories.values()) {
            any |= c.changed;
        }
        return any;
    }

    public boolean hasCategory(String name) {
        return categories.containsKey(name);
    }

    /** The category of that name, added when it is missing. */
    public ConfigCategory getCategory(String name) {
        ConfigCategory c = categories.get(name);
        if (c == null) {
            c = new ConfigCategory(name);
            categories.put(name, c);
            changed = true;
        }
        return c;
    }

    public void setCategoryComment(String category, String comment) {
        ConfigCategory c = getCategory(category);
        changed |= !Objects.equals(c.comment, comment);
        c.comment = comment;
    }

    private Property get(String category, String key, char type, String def, String comment) {
        ConfigCategory c = getCategory(category);
        Property p = c.get(key);
        if (p == null) {
            p = new Property(key, type, def, comment);
            c.properties.put(key, p);
            changed = true;
        }
        changed |= !Objects.equals(p.comment, comment);
        p.comment = comment;
        return p;
    }

    /**
     * Forge's getBoolean, getString and getInt add the default (and range) to the stored comment;
     * here the comment is stored as given.
     */
    public boolean getBoolean(String key, String category, boolean def, String comment) {
        return get(category, key, 'B', String.valueOf(def), comment).getBoolean(def);
    }

    public String getString(String key, String category, String def, String comment) {
        return get(category, key, 'S', def, comment).getString();
    }

    /** The stored number kept within min..max; text that is no number gives {@code def}. */
    public int getInt(String key, String category, int def, int min, int max, String comment) {
        int v = get(category, key, 'I', String.valueOf(def), comment).parseInt(def);
        return Math.max(min, Math.min(max, v));
    }
}
