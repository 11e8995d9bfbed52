// Stand-in for Forge's RenderGameOverlayEvent, not Forge's code: what the game posts as it draws its HUD.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;

public class RenderGameOverlayEvent {

    /**
     * Only ALL here; Forge's also lists each HUD part, such as HOTBAR.
     */
    public enum ElementType { ALL }

    public final ElementType type;
    public final ScaledResolution resolution;

    public RenderGameOverlayEvent(ElementType type, ScaledResolution resolution) {
        this.type = type;
        this.resolution = resolution;
    }

    /** Posted after the game drew that part of the HUD. */
    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type, ScaledResolution resolution) {
            super(type, resolution);
        }
    }
}
