/*
 * Draws a HUD card listing money, the current region with its build permission, and the player's
 * ping while a bound key is held. Each overlay frame, onOverlay advances a static animation state,
 * then draw lays out the card and renders it. The card is built from Row objects that rows()
 * assembles in the configured order. It reads Settings for layout and colours, HudState for money
 * and place, and Gfx for easing and drawing. Debug appends events and throttled frame dumps to a
 * file when the moneyviewer.debug property is set. All phase, progress and debug state is static
 * and shared by every Panel instance.
 */
package su.fm.moneyviewer.client;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

import su.fm.moneyviewer.MoneyViewer;

/**
 * Draws the panel: an animated card with the current money, the
 * region the player stands in, build-permission status and ping.
 *
 * <p>Shown while the player-list key is held, slid in by an out-cubic
 * and out by a cosine - both durations configurable. All panel state
 * is static.
 */
public final class Panel {

    /**
     * Builds a texture location under the moneyviewer domain, so a name n maps to
     * textures/icons/n.png.
     */
    private static ResourceLocation icon(String name) {
        return new ResourceLocation("moneyviewer",
                "textures/icons/" + name + ".png");
    }

    private static final ResourceLocation MONEY = icon("fanick");
    private static final ResourceLocation SHIELD_GREEN = icon("shield_green");
    private static final ResourceLocation SHIELD_RED = icon("shield_red");
    private static final ResourceLocation SHIELD = icon("shield");
    private static final ResourceLocation PING = icon("ping");

    /**
     * Header band height in GUI units; draw reserves one more unit below it for the separator
     * line.
     */
    private static final int HEADER_H = 16;
    /**
     * Vertical step between a row's main line and each sub-line, and between consecutive
     * sub-lines.
     */
    private static final int LINE = 10;

    /** Monotonic time in milliseconds. */
    private static long now() {
        // Uses nanoTime rather than wall-clock time so a system clock change cannot make an
        // animation jump or run backwards.
        return System.nanoTime() / 1_000_000L;
    }

    /**
     * Multiplier for the animation durations, read from the
     * {@code moneyviewer.animScale} system property and clamped to
     * 0.1..50. A value over 1 makes every phase longer.
     */
    private static float animScale() {
        try {
            float f = Float.parseFloat(
                    System.getProperty("moneyviewer.animScale", "1"));
            // Clamping keeps a zero or negative property from turning the durations into zero or
            // negative divisors; e.g. "0" becomes 0.1 and "200" becomes 50.
            return Math.max(0.1f, Math.min(50f, f));
        } catch (NumberFormatException e) {
            return 1f;
        }
    }

    /**
     * Read once at class load, so changing the property later has no effect.
     */
    private static final float ANIM_SCALE = animScale();

    /** One panel line with an optional icon and extra lines under it. */
    private static final class Row {
        final ResourceLocation icon;
        final String text;
        final int color;

        /** Extra lines under the main one. */
        final List<String> subs = new ArrayList<>();
        /**
         * Kept parallel to subs: index i of subColors is the colour of subs.get(i), and sub()
         * always adds to both together.
         */
        final List<Integer> subColors = new ArrayList<>();

        Row(ResourceLocation icon, String text, int color) {
            this.icon = icon;
            this.text = text;
            this.color = color;
        }

        /**
         * Null or empty strings are dropped, so callers can pass optional text without checking it
         * first; returns this for chaining.
         */
        Row sub(String s, int color) {
            if (s != null && !s.isEmpty()) {
                subs.add(s);
                subColors.add(color);
            }
            return this;
        }

    }

    /**
     * Holds a null writer when tracing is off, and every method then returns without doing
     * anything.
     */
    static final class Debug {
        private final Writer out;
        private long lastFrame;

        private Debug(Writer out) {
            this.out = out;
        }

        /**
         * Panel trace: events and animation frames are appended to the
         * file named by the {@code moneyviewer.debug} system property.
         * Without the property nothing is written.
         */
        static Debug open() {
            String path = System.getProperty("moneyviewer.debug");
            Writer w = null;
            if (path != null) {
                try {
                    // Opens in append mode, so traces from several sessions pile up in the same
                    // file.
                    w = new FileWriter(path, true);
                } catch (IOException e) {
                    MoneyViewer.LOG.warn("No debug file " + path);
                }
            }
            return new Debug(w);
        }

        /**
         * Writes the current screen's simple class name, or "-" when none is open.
         */
        void event(String what, Minecraft mc) {
            write(System.currentTimeMillis() + " " + what
                    + " screen=" + (mc.field_71462_r == null
                            ? "-" : mc.field_71462_r.getClass().getSimpleName()));
        }

        void frame(float v, int[] box, List<Row> rows) {
            if (out == null) {
                return;
            }
            long now = System.currentTimeMillis();
            // Frame dumps are throttled to one per 40 ms, about 25 per second, while events are
            // never throttled.
            if (now - lastFrame < 40) {
                return;
            }
            lastFrame = now;
            StringBuilder b = new StringBuilder();
            b.append(now).append(" frame v=")
                    .append(String.format(Locale.ROOT, "%.3f", v));
            // The box array is laid out as x, y, w, h, slide offset x and y in screen pixels,
            // scale factor, then screen width and height, matching what draw passes in.
            if (box != null) {
                b.append(" box=").append(box[0]).append(',').append(box[1])
                        .append(',').append(box[2]).append(',').append(box[3])
                        .append(" off=").append(box[4]).append(',').append(box[5])
                        .append(" scale=").append(box[6])
                        .append(" screen=").append(box[7]).append('x').append(box[8]);
            }
            for (Row r : rows) {
                b.append(" | ").append(r.text)
                        .append(" #").append(Integer.toHexString(r.color));
                for (String s : r.subs) {
                    b.append(" / ").append(s);
                }
            }
            write(b.toString());
        }

        private void write(String line) {
            if (out == null) {
                return;
            }
            try {
                out.write(line + "\n");
                // Flushes after every line so the trace is complete even if the game stops
                // abruptly.
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    private static final Debug DEBUG = Debug.open();

    /**
     * HIDDEN means nothing is drawn, IN means sliding toward fully shown, and OUT means sliding
     * toward zero.
     */
    private enum Phase { HIDDEN, IN, OUT }

    private static Phase phase = Phase.HIDDEN;

    /**
     * phaseStart is when the current phase began, phaseFrom is the progress at that moment, and
     * shown is the current progress from 0 to 1.
     */
    private static long phaseStart;
    private static float phaseFrom;
    private static float shown;

    @SubscribeEvent(priority = EventPriority.LOW)
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        // The Post event fires for many overlay elements; accepting only ALL draws the card once
        // per frame.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null
                || mc.field_71462_r != null || mc.field_71474_y.field_74319_N
                || !Settings.enabled) {
            // Any blocking condition cuts the panel at once, so it never resumes mid-animation
            // once play returns.
            reset(mc);
            return;
        }

        boolean held = held(mc);
        long now = now();
        // With animation off, both durations are 0, and the t formulas below then jump straight to
        // the end state.
        int in = Settings.animate ? Math.round(Settings.inMs * ANIM_SCALE) : 0;
        int out = Settings.animate ? Math.round(Settings.outMs * ANIM_SCALE) : 0;

        if (held) {
            if (phase != Phase.IN) {
                phase = Phase.IN;
                phaseStart = now;
                // Starting from the current progress rather than 0 means pressing again during a
                // fade-out continues from where it is, with no jump.
                phaseFrom = shown;
                DEBUG.event("in", mc);
            }
            float t = in <= 0 ? 1f : (float) (now - phaseStart) / in;
            // Eases from phaseFrom toward 1; starting at phaseFrom 0.4, the remaining 0.6 is
            // covered along the out-cubic curve.
            shown = phaseFrom + (1f - phaseFrom) * Gfx.outCubic(t);
        } else if (phase == Phase.IN) {
            phase = Phase.OUT;
            phaseStart = now;
            // Capturing shown here means a release halfway through the slide-in fades out from
            // that partial value.
            phaseFrom = shown;
            DEBUG.event("out", mc);
        }

        if (phase == Phase.OUT) {
            float t = out <= 0 ? 1f : (float) (now - phaseStart) / out;
            if (t >= 1f) {
                phase = Phase.HIDDEN;
                shown = 0f;
                DEBUG.event("hidden", mc);
            } else {
                // A cosine ramp from phaseFrom down to 0: with phaseFrom 1 and outMs 300, at 150
                // ms t is 0.5, cos(pi/2) is 0, and shown is 0.5.
                shown = phaseFrom * (0.5f + 0.5f * (float) Math.cos(Math.PI * t));
            }
        }

        // Values at or below 0.004 are skipped, since they would only produce an invisible card.
        if (phase == Phase.HIDDEN || shown <= 0.004f) {
            return;
        }

        try {
            // The push is paired with the pop in finally, undoing draw's glTranslatef even if draw
            // throws.
            GL11.glPushMatrix();
            draw(mc, event.resolution, shown);
        } catch (RuntimeException e) {
            // A failing draw turns the panel off instead of failing every frame.
            MoneyViewer.LOG.warn("Panel failed", e);
            Settings.enabled = false;
        } finally {
            GL11.glPopMatrix();
            // Resets the colour so a faded alpha does not tint whatever the game draws next.
            GL11.glColor4f(1f, 1f, 1f, 1f);
        }
    }

    /**
     * Whether the player-list key is down, read from the binding and,
     * failing that, straight from the keyboard or mouse.
     */
    private static boolean held(Minecraft mc) {
        KeyBinding key = mc.field_71474_y.field_74321_H;

        // The binding state is tried first; reading the device directly below covers cases where
        // the binding reports the key as up.
        if (key.func_151470_d()) {
            return true;
        }

        // Key codes 1..255 are keyboard keys, -100..-1 are mouse buttons.
        int code = key.func_151463_i();
        try {
            if (code > 0 && code < 256) {
                return Keyboard.isKeyDown(code);
            }
            // Mouse codes are offset by 100, so -100 maps to button 0 and -99 to button 1; codes 0
            // and 256 and above fall through as not held.
            if (code < 0 && code + 100 >= 0) {
                return Mouse.isButtonDown(code + 100);
            }
        } catch (RuntimeException ignored) {
            // Input not available: treat the key as released.
        }
        return false;
    }

    /** Hides the panel at once, without animation. */
    private static void reset(Minecraft mc) {
        if (phase != Phase.HIDDEN) {
            DEBUG.event("cut", mc);
        }
        phase = Phase.HIDDEN;
        shown = 0f;
    }

    /**
     * Measures every row first to get widths and heights, then sizes and places the card, then
     * draws; the two passes must use the same block formula or text would be off-centre.
     */
    private static void draw(Minecraft mc, ScaledResolution res, float v) {
        List<Row> rows = rows(mc);
        // An empty row list draws nothing but still logs a frame, so the trace shows the panel was
        // active.
        if (rows.isEmpty()) {
            DEBUG.frame(v, null, rows);
            return;
        }

        FontRenderer font = mc.field_71466_p;
        int icon = Settings.iconSize;
        int pad = Settings.padding;
        int textX = icon > 0 ? icon + Settings.iconGap : 0;
        // The text width limit never goes below 20, even when padding and icon space exceed
        // maxWidth.
        int textMax = Math.max(20, Settings.maxWidth - 2 * pad - textX);

        int contentW = 0;
        int contentH = 0;
        int[] heights = new int[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            int tw = font.func_78256_a(trim(font, r.text, textMax));
            for (String s : r.subs) {
                tw = Math.max(tw, font.func_78256_a(trim(font, s, textMax)));
            }
            contentW = Math.max(contentW, textX + tw);
            // Height of the text block: the main line plus one line per sub.
            int block = 8 + r.subs.size() * LINE;
            // A row is as tall as its icon or its text block, whichever is larger; a 16-unit icon
            // with one sub gives max(16, 8 + 10) = 18.
            heights[i] = Math.max(icon, block);
            contentH += heights[i] + (i > 0 ? Settings.rowGap : 0);
        }

        boolean header = !Settings.title.isEmpty();
        // One extra unit for the separator line drawn under the header band.
        int headerH = header ? HEADER_H + 1 : 0;
        int w = contentW + 2 * pad;
        if (header) {
            int hw = font.func_78256_a(trim(font, Settings.title,
                    Settings.maxWidth - 2 * pad)) + 2 * pad;
            w = Math.max(w, hw);
        }
        // The minWidth..maxWidth clamp is applied last, so it overrides content and title width.
        w = Math.max(Settings.minWidth, Math.min(Settings.maxWidth, w));
        int h = headerH + contentH + 2 * pad;

        int sw = res.func_78326_a();
        int sh = res.func_78328_b();
        Settings.Anchor a = Settings.anchor;
        // Anchor h of 0 measures from the left edge and 2 from the right, with any other value
        // centring; v works the same way for top, bottom and middle.
        int x = a.h == 0 ? Settings.x
                : a.h == 2 ? sw - w - Settings.x
                : (sw - w) / 2 + Settings.x;
        int y = a.v == 0 ? Settings.y
                : a.v == 2 ? sh - h - Settings.y
                : (sh - h) / 2 + Settings.y;
        // Keeps the card fully on screen even with large offsets; if the card is wider than the
        // screen, x ends at 0.
        x = Math.max(0, Math.min(x, sw - w));
        y = Math.max(0, Math.min(y, sh - h));

        // The slide distance shrinks to 0 as v reaches 1, so a fully shown card sits exactly at x,
        // y.
        float off = Settings.slide * (1f - v);
        int factor = res.func_78325_e();
        float dx = 0f;
        float dy = 0f;
        switch (direction(a)) {
            // Offsetting opposite to the direction makes the card move that way as it appears;
            // DOWN starts above its place and slides down.
            case DOWN: dy = -off; break;
            case UP: dy = off; break;
            case RIGHT: dx = -off; break;
            case LEFT: dx = off; break;
            default: break;
        }
        // The slide offset is rounded to whole screen pixels so the
        // text stays crisp while the panel moves.
        GL11.glTranslatef(Math.round(dx * factor) / (float) factor,
                Math.round(dy * factor) / (float) factor, 0f);

        float alpha = Settings.fade ? v : 1f;
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_DEPTH_TEST);

        Gfx.panel(x, y, w, h,
                Gfx.alpha(Settings.background, alpha),
                Gfx.alpha(Settings.border, alpha), Settings.corner);
        if (Settings.accentLine) {
            // The accent strip is inset by the corner radius, capped at 2, so it does not poke
            // past rounded corners.
            int r = Math.min(Settings.corner, 2);
            Gfx.rect(x + 1, y + 1 + r, 2, h - 2 - 2 * r,
                    Gfx.alpha(Settings.accent, alpha));
        }

        if (header) {
            Gfx.rect(x + 1, y + 1, w - 2, HEADER_H,
                    Gfx.alpha(Settings.header, alpha));
            Gfx.rect(x + 1, y + 1 + HEADER_H, w - 2, 1,
                    Gfx.alpha(Settings.border, alpha));
            String t = trim(font, Settings.title, w - 2 * pad);
            // The title's vertical position works out to y + 6 for the 16-unit band, centring
            // 8-unit text and adding one for the border.
            font.func_85187_a(t, x + pad,
                    y + 1 + (HEADER_H - 8) / 2 + 1,
                    Gfx.textAlpha(Settings.titleColor, alpha), true);
        }

        int cy = y + headerH + pad;
        // When the accent strip is on, content shifts right by its 2-unit width.
        int cx = x + pad + (Settings.accentLine ? 2 : 0);

        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            int rh = heights[i];
            if (icon > 0 && r.icon != null) {
                Gfx.icon(r.icon, cx, cy + (rh - icon) / 2, icon, alpha);
            }

            // The main line and its subs are centred in the row as one block.
            int block = 8 + r.subs.size() * LINE;
            int ty = cy + (rh - block) / 2;
            // Blend is enabled again before each row's text, since the icon drawing may leave it
            // in another state.
            GL11.glEnable(GL11.GL_BLEND);
            font.func_85187_a(trim(font, r.text, textMax), cx + textX, ty,
                    Gfx.textAlpha(r.color, alpha), Settings.textShadow);
            for (int s = 0; s < r.subs.size(); s++) {
                font.func_85187_a(trim(font, r.subs.get(s), textMax),
                        cx + textX, ty + (s + 1) * LINE,
                        Gfx.textAlpha(r.subColors.get(s), alpha),
                        Settings.textShadow);
            }
            cy += rh + Settings.rowGap;
        }

        GL11.glEnable(GL11.GL_DEPTH_TEST);

        // Logs the same rounded pixel offsets that were applied above, not the raw float ones.
        DEBUG.frame(v, new int[] { x, y, w, h,
                Math.round(dx * factor), Math.round(dy * factor),
                factor, sw, sh }, rows);
    }

    /**
     * An explicit setting wins; AUTO slides down for top anchors, up for bottom anchors, right for
     * middle-left, left for middle-right, and down for the centre.
     */
    private static Settings.Direction direction(Settings.Anchor a) {
        if (Settings.direction != Settings.Direction.AUTO) {
            return Settings.direction;
        }
        if (a.v == 0) {
            return Settings.Direction.DOWN;
        }
        if (a.v == 2) {
            return Settings.Direction.UP;
        }
        return a.h == 0 ? Settings.Direction.RIGHT
                : a.h == 2 ? Settings.Direction.LEFT : Settings.Direction.DOWN;
    }

    /**
     * Builds rows in Settings.order; unknown ids are skipped, a repeated id yields a repeated row,
     * and builders returning null leave no gap.
     */
    private static List<Row> rows(Minecraft mc) {
        List<Row> rows = new ArrayList<>();
        for (String id : Settings.order) {
            Row r = null;
            if (id.equals("money")) {
                r = moneyRow();
            } else if (id.equals("region")) {
                r = regionRow();
            } else if (id.equals("ping")) {
                r = pingRow(mc);
            }
            if (r != null) {
                rows.add(r);
            }
        }
        return rows;
    }

    private static Row moneyRow() {
        // Stays null until money is known, and the row is left out until then.
        Double m = HudState.money;
        if (!Settings.money || m == null) {
            return null;
        }
        return new Row(MONEY,
                Settings.moneyFormat.replace("{money}", formatMoney(m)),
                Settings.moneyColor);
    }

    private static Row regionRow() {
        HudState.Place p = HudState.place;
        if (!Settings.region || p == null) {
            return null;
        }
        Row row;
        // Outside a region, the row uses the plain shield and can be turned off by an empty
        // outsideText; the build-status sub below still applies when a row exists.
        if (p.outside()) {
            if (Settings.outsideText.isEmpty()) {
                return null;
            }
            row = new Row(SHIELD, Settings.outsideText, Settings.outsideColor);
        } else {
            // An empty title falls back to the id, so the row always names the region.
            String title = p.title.isEmpty() ? p.id : p.title;
            if (Settings.showTag && !p.tag.isEmpty()) {
                title = "[" + p.tag + "] " + title;
            }
            // The region's own colour when enabled and known, otherwise the configured one.
            int color;
            if (Settings.teamColor && p.color >= 0) {
                // Forces full alpha onto the region's RGB; a negative colour means unknown and
                // selects the configured colour instead.
                color = 0xFF000000 | p.color;
            } else {
                color = Settings.regionColor;
            }
            row = new Row(p.canBuild ? SHIELD_GREEN : SHIELD_RED,
                    Settings.regionFormat.replace("{region}", title), color);
            // The id is shown as a sub only when a separate, different title is what the main line
            // already displays.
            if (Settings.showId && !p.id.isEmpty() && !p.title.isEmpty() && !p.id.equals(p.title)) {
                row.sub(p.id, Settings.idColor);
            }
        }
        if (Settings.buildText) {
            row.sub(p.canBuild ? Settings.canBuildText : Settings.cannotBuildText,
                    p.canBuild ? Settings.canBuildColor : Settings.cannotBuildColor);
        }
        return row;
    }

    private static Row pingRow(Minecraft mc) {
        if (!Settings.ping || mc.field_71439_g.field_71174_a == null) {
            return null;
        }

        String me = mc.field_71439_g.func_70005_c_();
        // Searches the tab-list entries for the one whose name, run through EnumChatFormatting and
        // trimmed, equals the player's name ignoring case; with no match there is no ping row.
        for (Object o : mc.field_71439_g.field_71174_a.field_147303_b) {
            GuiPlayerInfo info = (GuiPlayerInfo) o;
            if (me.equalsIgnoreCase(EnumChatFormatting.func_110646_a(
                    info.field_78831_a).trim())) {
                int ping = info.field_78829_b;
                return new Row(PING,
                        Settings.pingFormat.replace("{ping}", ping < 0 ? "?" : String.valueOf(ping)),
                        pingColor(ping));
            }
        }
        return null;
    }

    /**
     * Green below 150, yellow below 300, orange below 600, red below 1000, and grey for negative
     * or 1000 and above.
     */
    private static int pingColor(int ping) {
        if (ping < 0) {
            return 0xFF808080;
        }
        if (ping < 150) {
            return 0xFF00FF00;
        }
        if (ping < 300) {
            return 0xFFFFFF00;
        }
        if (ping < 600) {
            return 0xFFFFC800;
        }
        if (ping < 1000) {
            return 0xFFFF0000;
        }
        return 0xFF808080;
    }

    /**
     * Truncates rather than rounds to the configured decimals, groups thousands with spaces and
     * uses a comma separator; -1234.567 with 2 decimals and grouping becomes "-1 234,56".
     */
    static String formatMoney(double value) {
        boolean minus = value < 0D;
        double v = Math.abs(value);

        // Decimals of 0 and 1 use scale 1 and 10; any other value uses 100.
        long mul = Settings.decimals == 0 ? 1L
                : Settings.decimals == 1 ? 10L : 100L;
        // The small nudge keeps products that land just below a whole number from losing a unit;
        // 0.29 * 100 is 28.999999999999996, which floors to 29 only with the nudge.
        long scaled = (long) Math.floor(v * mul + 1e-7);
        String integer = Long.toString(scaled / mul);

        if (Settings.groupThousands && integer.length() > 3) {
            StringBuilder b = new StringBuilder();
            // The leading group holds the leftover digits: "1234567" has head 1, giving "1 234
            // 567"; with head 0, the space check skips the first separator.
            int head = integer.length() % 3;
            if (head > 0) {
                b.append(integer, 0, head);
            }
            for (int i = head; i < integer.length(); i += 3) {
                if (b.length() > 0) {
                    b.append(' ');
                }
                b.append(integer, i, i + 3);
            }
            integer = b.toString();
        }

        // The sign appears only if something nonzero remains after truncation, so -0.004 prints as
        // 0 rather than -0.
        StringBuilder out = new StringBuilder(minus && scaled > 0 ? "-" : "").append(integer);
        if (Settings.decimals > 0) {
            String frac = Long.toString(scaled % mul);
            // Pads the fraction with leading zeros, so a remainder of 5 at 2 decimals prints as
            // "05", not "5".
            while (frac.length() < Settings.decimals) {
                frac = "0" + frac;
            }
            out.append(',').append(frac);
        }
        return out.toString();
    }

    private static String trim(FontRenderer font, String s, int width) {
        if (font.func_78256_a(s) <= width) {
            return s;
        }
        // Leaves room for the ellipsis; if the width cannot even fit "...", the prefix is empty
        // and only "..." is returned, which may still exceed the width.
        return font.func_78269_a(s, Math.max(0,
                width - font.func_78256_a("..."))) + "...";
    }
}
