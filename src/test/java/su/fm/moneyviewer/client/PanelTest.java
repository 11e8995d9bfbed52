/*
 * Checks the panel through its trace and the rendered frame: the in, out, hidden and cut phase
 * lines, the box and its slide, and sample pixel colours. It also covers the effect of screens, a
 * hidden GUI, a mouse binding and a draw that throws. start() connects once and sends money, so
 * every test has a money row. defaults() reloads the default settings, closes any screen and
 * releases the key over 20 frames, so each test starts with the panel hidden.
 */
package su.fm.moneyviewer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Mouse;

/** The panel on the frame, its phases, and a draw that fails. */
class PanelTest {

    /**
     * This is Host's background fill without its alpha; a pixel equal to it is not covered by the
     * panel.
     */
    private static final int SKY = 0x6F8FAF;

    @BeforeAll
    static void start() throws IOException {
        Game.start();
        Game.run("connect Steve", "packet economyView 4132d687e4189375");
    }

    @BeforeEach
    void defaults() throws IOException {
        Game.configure(null);
        Game.run("noscreen", "release", "frames 20");
    }

    @Test
    void panelSlidesInWhileTheKeyIsHeldAndOutOnRelease() throws IOException {
        Game.configure("layout {\n    S:title=Кошелёк\n    I:maxWidth=100\n}\n"
                + "look {\n    B:accentLine=true\n    I:corner=2\n}\n"
                + "money {\n    S:format={money} фаников и ещё немного слов\n}\n");
        List<String> in = Game.run("hold", "frames 20");
        assertEquals("in screen=-", in.get(0));
        // The first two trace lines are the phase line and the first frame, caught mid-slide with
        // v below 1 and a negative offset.
        String first = Game.lastFrame(in.subList(0, 2));
        // the long text is cut to the width: the panel is at most maxWidth wide
        assertTrue(first.matches("frame v=0\\.\\d+ box=10,10,(9\\d|100),41 off=0,-\\d+ .*"), first);
        assertTrue(Game.lastFrame(in).matches("frame v=1.000 box=10,10,(9\\d|100),41 off=0,0 scale=2 screen=427x240 .*"));
        // With corner=2, the box's very corner at 10,10 stays sky.
        assertEquals(SKY, Game.pixel(10, 10));
        // This pixel lies inside the box near its right edge, so the box starting at x 10 is at
        // least 96 wide.
        assertEquals(0x181E24, Game.pixel(105, 13));
        assertEquals(0x5FD3C8, Game.pixel(11, 30));
        // The money text is drawn in its default colour.
        assertTrue(Game.count(0xFFAA00) > 0);

        List<String> out = Game.run("release", "frames 20");
        assertEquals("out screen=-", out.get(0));
        assertEquals("hidden screen=-", out.get(out.size() - 1));
        assertEquals(SKY, Game.pixel(11, 30));
        assertEquals(0, Game.count(0xFFAA00));
    }

    @Test
    void screenOrHiddenGuiCutsThePanelAndAMouseBindingShowsIt() throws IOException {
        List<String> cut = Game.run("hold", "frames 20", "screen", "frames 2");
        assertEquals("cut screen=GuiScreen", cut.get(cut.size() - 1));
        List<String> t = Game.run("noscreen", "frames 20", "f1", "frames 2", "f1", "release", "frames 2");
        assertEquals("in screen=-", t.get(0));
        assertEquals("cut screen=-", t.get(t.size() - 1));

        KeyBinding key = Minecraft.func_71410_x().field_71474_y.field_74321_H;
        // A code at or below zero names a mouse button, which Host maps as -98 + 100 = button 2;
        // the panel then shows with only Mouse.DOWN holding that button.
        key.code = -98;
        Mouse.DOWN.add(2);
        assertTrue(Game.lastFrame(Game.run("frames 20")).startsWith("frame v=1.000"));
        Mouse.DOWN.clear();
        // This restores 15, LWJGL's Tab key code.
        key.code = 15;
        assertTrue(Game.run("frames 20").contains("hidden screen=-"));
    }

    @Test
    void aDrawThatThrowsTurnsThePanelOffWithOneLogLine() throws IOException {
        // A null title makes the draw throw; the panel catches it, logs one warning and sets
        // Settings.enabled to false.
        HudState.place = new HudState.Place(null, "x", true, HudState.KIND_REGION, -1, "");
        Game.run("hold", "frames 20");
        assertEquals(1, Game.logged("WARN Panel failed"));
        assertFalse(Settings.enabled);
        // This resets the place here, and the next defaults() reload turns Settings.enabled back
        // on.
        HudState.place = null;
    }
}
