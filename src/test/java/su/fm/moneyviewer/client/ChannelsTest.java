/*
 * Drives the mod through Game's host commands and checks what the panel's last traced frame shows
 * for the money, region and ping rows. It also tests the two helpers beneath those rows directly:
 * HudState.readPlace on raw payload bytes and Panel.formatMoney. Each test sends payloads with
 * Game.packet or a fixed hex string, holds the player-list key so the panel slides in, runs enough
 * frames for it to settle, and compares Game.rows. Settings and HudState are statics shared by
 * every test in the JVM, so start() loads the mod once and defaults() reloads the default config
 * before each test.
 */
package su.fm.moneyviewer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.io.EOFException;
import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Money, region, leaving a server, ping; and the reading and formatting under them. */
class ChannelsTest {

    /**
     * A fixed economyView payload in the host's hex form; LoadTest shows the default panel turning
     * it into the row 1 234 567.
     */
    private static final String MONEY = "packet economyView 4132d687e4189375";

    @BeforeAll
    static void start() {
        Game.start();
    }

    @BeforeEach
    void defaults() throws IOException {
        // Passing null deletes the config, so preInit writes and loads pure defaults;
        // moneyFormatting relies on this to undo the settings it changes.
        Game.configure(null);
    }

    @Test
    void moneyPayloadBecomesTheMoneyRow() throws IOException {
        Game.configure("money {\n    S:format={money} фаников\n    I:decimals=1\n}\n");
        // With one decimal, -1234.56 prints as -1 234,5: the fraction is cut rather than rounded,
        // thousands are split by a space, the decimal mark is a comma, and {money} in the format
        // is replaced by that number.
        assertEquals("-1 234,5 фаников #ffffaa00", Game.rows(Game.run("connect Steve",
                Game.packet("economyView", o -> o.writeDouble(-1234.56)), "hold", "frames 20")));
    }

    @Test
    void regionPayloadBecomesTheRegionRow() throws IOException {
        Game.configure("region {\n    B:showTag=true\n    B:showId=true\n    B:buildText=true\n"
                + "    S:outsideText=Дикие земли\n}\n");
        assertEquals("[FM] Ферма #ff3366ff / farm_1 / Строить нельзя", Game.rows(Game.run("connect Steve",
                Game.packet("wg_enter", o -> {
                    o.writeUTF("farm_1");
                    o.writeBoolean(false);
                    o.write(new byte[] {'F', 1});
                    o.writeUTF("Ферма");
                    o.writeUTF("farm_1");
                    o.writeByte(HudState.KIND_NAMED);
                    o.writeInt(0x3366FF);
                    o.writeUTF("FM");
                }), "hold", "frames 20")));
        // GLOBAL with can-build true and no record means outside every region, so the row takes
        // outsideText in a fixed grey.
        String outside = Game.packet("wg_enter", o -> {
            o.writeUTF("GLOBAL");
            o.writeBoolean(true);
        });
        assertEquals("Дикие земли #ff9aa3ab / Можно строить", Game.rows(Game.run(outside, "frames 5")));

        // A one-byte payload cannot hold writeUTF's two-byte length, so reading fails with
        // EOFException. The mod logs exactly one warning and keeps the previous row. The count is
        // taken before and after because the log spans every test in the JVM.
        int broken = Game.logged("WARN Broken packet on wg_enter: java.io.EOFException");
        assertEquals("Дикие земли #ff9aa3ab / Можно строить", Game.rows(Game.run("packet wg_enter 00", "frames 5")));
        assertEquals(broken + 1, Game.logged("WARN Broken packet on wg_enter: java.io.EOFException"));
    }

    @Test
    void connectingOrLeavingClearsMoneyAndRegion() throws IOException {
        Game.run("connect Steve", MONEY, "packet wg_enter 0005537061776e01", "hold", "frames 5");
        // Connecting again drops what the previous session received, so the held panel has no rows
        // and rows() gives an empty string.
        assertEquals("", Game.rows(Game.run("connect Alex", "frames 20")));
        Game.run(MONEY, "packet wg_enter 0005537061776e01", "disconnect");
        // Disconnecting clears both fields without any frame being drawn.
        assertNull(HudState.money);
        assertNull(HudState.place);
    }

    @Test
    void ownPlayerListEntryGivesThePingRowColouredByItsValue() throws IOException {
        Game.configure("ping {\n    B:enabled=true\n}\n");
        // Alex's entry is ignored. The own entry is found although its name differs in case and
        // carries § codes, and its 120 ms shows in green.
        assertEquals("120 мс #ff00ff00", Game.rows(Game.run("connect Steve", "tab Alex 5", "tab §aSTEVE§r 120",
                "hold", "frames 20")));
        // One sample per colour band: -1 gives '?' in grey, 150 gives yellow, 300 orange and 999
        // red, while 1000 falls back to grey.
        String[][] colours = {{"-1", "? мс #ff808080"}, {"150", "150 мс #ffffff00"}, {"300", "300 мс #ffffc800"},
                {"999", "999 мс #ffff0000"}, {"1000", "1000 мс #ff808080"}};
        for (String[] c : colours) {
            // The same tab name updates the existing entry's ping instead of adding a second
            // entry.
            assertEquals(c[1], Game.rows(Game.run("tab §aSTEVE§r " + c[0], "frames 5")));
        }
    }

    @Test
    void placeReading() throws IOException {
        // A bare id sets both title and id, with build false, kind 1, colour -1 and an empty tag.
        HudState.Place p = read(o -> o.writeUTF("spawn"));
        assertEquals("spawn|spawn|false|1|-1|", fields(p));
        p = read(o -> {
            o.writeUTF("spawn");
            o.writeBoolean(true);
            // A record byte other than 1 after 'F' makes the reader ignore the record and the
            // bytes after it, giving the same place as no record.
            o.write(new byte[] {'F', 0, 9, 9});
        });
        assertEquals("spawn|spawn|true|1|-1|", fields(p));
        p = read(o -> {
            o.writeUTF("GLOBAL");
            o.writeBoolean(false);
            o.write(new byte[] {'F', 1});
            o.writeUTF("Везде");
            o.writeUTF("__global__");
            o.writeByte(HudState.KIND_OUTSIDE);
            o.writeInt(0x112233);
            o.writeUTF("T");
        });
        // With the outside kind, the record's title is dropped and the stored kind reads 0, while
        // id, colour 0x112233 (1122867) and tag come from the record.
        assertEquals("|__global__|false|0|1122867|T", fields(p));
        assertTrue(p.outside());
        // GLOBAL with nothing after it gives an empty title and id, and kind 0.
        assertEquals("||false|0|-1|", fields(read(o -> o.writeUTF("GLOBAL"))));
        // a lone 'F' is no record
        assertEquals("spawn|spawn|true|1|-1|", fields(read(o -> {
            o.writeUTF("spawn");
            o.write(new byte[] {1, 'F'});
        })));
        // Once 'F' and 1 start a record, missing fields after it throw EOFException rather than
        // falling back.
        assertThrows(EOFException.class, () -> read(o -> {
            o.writeUTF("spawn");
            o.write(new byte[] {1, 'F', 1});
            o.writeUTF("Спавн");
        }));
        // A UTF length of 5 with no bytes behind it also throws.
        assertThrows(EOFException.class, () -> read(o -> o.writeShort(5)));
    }

    private static HudState.Place read(Game.Payload payload) throws IOException {
        return HudState.readPlace(Unpooled.wrappedBuffer(Game.bytes(payload)));
    }

    private static String fields(HudState.Place p) {
        // Joins the fields with '|' so each case is one string comparison.
        return p.title + '|' + p.id + '|' + p.canBuild + '|' + p.kind + '|' + p.color + '|' + p.tag;
    }

    @Test
    void moneyFormatting() {
        // Without decimals the fraction is cut toward zero: 1234567.891 gives 1 234 567, -1000.9
        // gives -1 000, and -0.5 gives 0 with no minus sign.
        assertEquals("1 234 567", Panel.formatMoney(1234567.891));
        assertEquals("123 456", Panel.formatMoney(123456));
        assertEquals("-1 000", Panel.formatMoney(-1000.9));
        assertEquals("0", Panel.formatMoney(-0.5));
        Settings.groupThousands = false;
        assertEquals("1234567", Panel.formatMoney(1234567));
        Settings.decimals = 2;
        // As a double, 1.15 is slightly below 1.15, yet it prints 1,15 while 2.999 is cut to 2,99,
        // so the cut tolerates that binary error.
        assertEquals("1,15", Panel.formatMoney(1.15));
        assertEquals("2,99", Panel.formatMoney(2.999));
        assertEquals("0,05", Panel.formatMoney(0.05));
        // -0.004 is cut to zero and prints 0,00 without a sign, while -0.01 keeps its minus.
        assertEquals("0,00", Panel.formatMoney(-0.004));
        assertEquals("-0,01", Panel.formatMoney(-0.01));
        Settings.decimals = 1;
        assertEquals("12,3", Panel.formatMoney(12.34));
    }
}
