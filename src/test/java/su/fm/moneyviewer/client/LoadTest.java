/*
 * Checks what loading on a client does: the INFO summary, the config file the mod writes, and how
 * config keys change Settings and the panel's frame. It also covers the takeover of 1.0 config
 * keys and the parsers for colours, anchors and directions. Each test passes a config text to
 * Game.configure, which reloads the settings in place, and then reads Settings statics or the
 * trace from Game.run.
 */
package su.fm.moneyviewer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loading on a client, the settings, the 1.0 config; and the rules they rest on. */
class LoadTest {

    @BeforeAll
    static void start() {
        Game.start();
    }

    @Test
    void clientLoadWritesTheConfigAndWiresChannelsAndPanel() throws Exception {
        // This line is logged once, by the start() load, and it stays in the shared log after
        // later reloads.
        assertTrue(Game.log().contains(
                "INFO MoneyViewer-FM: panel on the player list key, rows [money, region, ping], anchor TOP_LEFT 10,10"));
        String cfg = Game.configure(null);
        for (String c : new String[] {"general", "layout", "look", "animation", "money", "region", "ping"}) {
            assertTrue(cfg.contains("\n" + c + " {\n"), c);
        }
        // Sections and keys are written together with their comment lines, as these two samples
        // show.
        assertTrue(cfg.contains("\n# Задержка до сервера, цвет по величине\nping {\n"));
        assertTrue(cfg.contains("    # Наибольшая ширина: длинный текст обрезается многоточием\n    I:maxWidth=220\n"));

        // The defaults show money then region, joined by " | ", and no ping row.
        assertEquals("1 234 567 #ffffaa00 | Spawn #ffe8ecef", Game.rows(Game.run("connect Steve",
                "packet economyView 4132d687e4189375", "packet wg_enter 0005537061776e01", "hold", "frames 20")));
    }

    @Test
    void settingsChangeWhatThePanelShows() throws Exception {
        String cfg = Game.configure("general {\n    S:order=region, money\n}\n"
                + "layout {\n    S:anchor=Down_Right\n    I:x=3\n    I:y=4000\n    I:minWidth=150\n}\n"
                + "look {\n    S:background=zzzzzz\n}\n"
                + "money {\n    S:color=0x00ff00\n    S:format={money} фаников\n    I:decimals=2\n}\n");
        // The bad colour is logged and Settings.background keeps its default 0xF0121519 (checked
        // below), while the file keeps the user's zzzzzz and the oversized y.
        assertTrue(Game.log().contains("WARN Bad colour in MoneyViewer.cfg: zzzzzz"));
        assertTrue(cfg.contains("S:background=zzzzzz") && cfg.contains("I:y=4000") && cfg.contains("B:fade=true"));

        // The box is x,y,width,height: the 427-wide screen minus 3 minus the 150 minimum width
        // gives x = 274.
        String frame = Game.lastFrame(Game.run("connect Steve", "packet economyView 4132d687e4189375",
                "packet wg_enter 0005537061776e01", "hold", "frames 20", "release", "frames 20"));
        // bottom-right, 3 from the right edge, y kept to 2000 and then on screen
        assertTrue(frame.contains(" box=274,0,150,"), frame);
        // Rows follow the configured order, colour 0x00ff00 gains full alpha, and two decimals add
        // ,89.
        assertTrue(frame.endsWith("| Spawn #ffe8ecef | 1 234 567,89 фаников #ff00ff00"), frame);
        assertEquals(0xF0121519, Settings.background);

        // loaded again unchanged: not rewritten
        Game.CONFIG.setLastModified(1000);
        Game.preInit();
        assertEquals(1000, Game.CONFIG.lastModified());
    }

    @Test
    void rowOrderDropsUnknownAndRepeatedIdsAndAddsTheMissing() throws Exception {
        Game.configure("general {\n    S:order=Ping, foo,ping\n}\n");
        // Ids are trimmed and matched without case. foo is dropped, and so is the second ping,
        // then money and region are appended in ROWS order.
        assertEquals(Arrays.asList("ping", "money", "region"), Settings.order);
        Game.configure("general {\n    S:order=\n}\n");
        // An empty order falls back to all rows in their default order.
        assertEquals(Settings.ROWS, Settings.order);
    }

    @Test
    void oldConfigKeysBecomeDefaultsAndAreRemoved() throws Exception {
        int logged = Game.logged("keys of MoneyViewer 1.0 taken over and removed");
        String cfg = Game.configure("# Configuration file\n\ngeneral {\n    B:MoneyEnabled=false\n    I:MoneyIconSize=10\n"
                + "    S:MoneyTextColor=&a\n    S:MoneyWindowPos=down-right\n    I:MoneyXPos=5\n    I:MoneyYPos=7\n"
                + "    B:PingEnabled=true\n    I:PingIconSize=14\n    S:PingTextColor=&f\n    B:WGEnabled=false\n"
                + "    I:WGIconSize=14\n    S:WGTextColor=&e\n    S:WGWindowPos=up-left\n    I:WGXPos=1\n    I:WGYPos=2\n}\n");
        // No Money*, WG* or Ping* key survives in the written file.
        assertFalse(cfg.matches("(?s).*:(Money|WG|Ping)\\w+=.*"), cfg);
        // The Money position keys become anchor, x and y, and MoneyIconSize becomes the shared
        // iconSize; the WG position keys are not taken.
        assertTrue(cfg.contains("S:anchor=down-right") && cfg.contains("I:x=5") && cfg.contains("I:y=7")
                && cfg.contains("I:iconSize=10"), cfg);
        assertEquals(Settings.Anchor.BOTTOM_RIGHT, Settings.anchor);
        // &a and &e become the opaque Minecraft colours 0x55FF55 and 0xFFFF55.
        assertEquals(0xFF55FF55, Settings.moneyColor);
        assertEquals(0xFFFFFF55, Settings.regionColor);
        // The Enabled flags carry over: money and region off, ping on.
        assertFalse(Settings.money || Settings.region);
        assertTrue(Settings.ping);
        // Each load that takes old keys over logs the line once more.
        assertEquals(logged + 1, Game.logged("keys of MoneyViewer 1.0 taken over and removed"));
    }

    @Test
    void aPartialOldKeySetKeepsTheOtherDefaultsAndNewKeysWin() throws Exception {
        String cfg = Game.configure("general {\n    I:MoneyXPos=5\n    I:MoneyYPos=7\n}\nlayout {\n    I:x=20\n}\n");
        assertFalse(cfg.contains("MoneyXPos") || cfg.contains("MoneyYPos"), cfg);
        // The new layout key x=20 wins over MoneyXPos, while y has no new key and so takes
        // MoneyYPos 7; everything else stays default.
        assertEquals(20, Settings.x);
        assertEquals(7, Settings.y);
        assertEquals(Settings.Anchor.TOP_LEFT, Settings.anchor);
        assertTrue(Settings.money && Settings.region && !Settings.ping);
        assertEquals(0xFFFFAA00, Settings.moneyColor);
    }

    @Test
    void colours() {
        // & and § codes map to Minecraft's formatting colours, made opaque.
        assertEquals(0xFFFFAA00, Settings.color("&6", 1, true));
        assertEquals(0xFF5555FF, Settings.color("§9", 1, false));
        // An unknown code gives the fallback with its alpha set to FF: 0x12000001 becomes
        // 0xFF000001.
        assertEquals(0xFF000001, Settings.color("&z", 0x12000001, false));
        // Surrounding spaces and a leading # or 0X are accepted, and six hex digits mean an opaque
        // colour.
        assertEquals(0xFF102030, Settings.color(" #102030 ", 1, false));
        assertEquals(0xFF102030, Settings.color("0X102030", 1, false));
        // Eight digits keep their alpha when the third argument is false; with true, alpha 02 is
        // raised to FF while 04 is kept.
        assertEquals(0x02102030, Settings.color("02102030", 1, false));
        assertEquals(0xFF102030, Settings.color("02102030", 1, true));
        assertEquals(0x04102030, Settings.color("04102030", 1, true));
        // Five digits, null or non-hex text give the fallback unchanged, and non-hex text also
        // logs a warning.
        assertEquals(7, Settings.color("12345", 7, true));
        assertEquals(7, Settings.color(null, 7, true));
        assertEquals(7, Settings.color("#GG0000", 7, true));
        assertTrue(Game.log().contains("WARN Bad colour in MoneyViewer.cfg: #GG0000"));
    }

    @Test
    void anchorsAndDirectionsByAnyName() {
        // Names are trimmed and matched without case, with - or _ between parts and up, down,
        // middle and centre as synonyms; anything else, and null, gives TOP_LEFT.
        assertEquals(Settings.Anchor.TOP_RIGHT, Settings.Anchor.parse(" Up_Right "));
        assertEquals(Settings.Anchor.BOTTOM_CENTER, Settings.Anchor.parse("down-middle"));
        assertEquals(Settings.Anchor.BOTTOM_CENTER, Settings.Anchor.parse("bottom-centre"));
        assertEquals(Settings.Anchor.CENTER_LEFT, Settings.Anchor.parse("Middle_Left"));
        assertEquals(Settings.Anchor.CENTER_RIGHT, Settings.Anchor.parse("centre-right"));
        assertEquals(Settings.Anchor.CENTER, Settings.Anchor.parse("middle"));
        assertEquals(Settings.Anchor.TOP_LEFT, Settings.Anchor.parse("nowhere"));
        assertEquals(Settings.Anchor.TOP_LEFT, Settings.Anchor.parse(null));
        assertEquals(Settings.Direction.LEFT, Settings.Direction.parse(" Left"));
        // Unknown or null directions give AUTO.
        assertEquals(Settings.Direction.AUTO, Settings.Direction.parse("sideways"));
        assertEquals(Settings.Direction.AUTO, Settings.Direction.parse(null));
    }
}
