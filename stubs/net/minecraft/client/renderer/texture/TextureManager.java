// Stand-in for Minecraft 1.7.10's TextureManager, not Minecraft's code: binding finds the texture
// on the classpath and, as the game does, logs a warning once for one that is missing.
package net.minecraft.client.renderer.texture;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureManager {
    private static final Logger LOG = LogManager.getLogger();

    private final Set<String> missing = new HashSet<>();

    /**
     * Only checks that the file exists; the game also loads the texture and binds it.
     */
    public void func_110577_a(ResourceLocation tex) {
        String path = "/assets/" + tex.domain + '/' + tex.path;
        if (TextureManager.class.getResource(path) == null && missing.add(path)) {
            LOG.warn("Failed to load texture: " + tex);
        }
    }
}
