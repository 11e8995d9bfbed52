/*
 * Test harness shared by every test class: it loads the mod into the example Host, feeds it Host
 * commands, and reads back two outputs, the panel's trace file and the log4j output. The static
 * block must run before any load, because it points the moneyviewer.debug property at the trace
 * file and attaches an appender that copies each INFO-or-higher message as "LEVEL message" into a
 * StringWriter. run() returns only the trace lines its own commands appended, and lastFrame() and
 * rows() pick out the last frame's text. pixel() and count() inspect Minecraft's frame image.
 */
package su.fm.moneyviewer.client;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.relauncher.Side;

import example.Host;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;

import su.fm.moneyviewer.MoneyViewer;

/** The mod in the example host, as README's start runs it, and what a user sees of it. */
final class Game {
    static final File DIR;
    static final File CONFIG;
    static final File TRACE;
    private static final StringWriter LOG = new StringWriter();

    static {
        try {
            // One temp directory per JVM serves as the game directory for every test class, so the
            // config and the trace persist across classes.
            DIR = Files.createTempDirectory("moneyviewer").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CONFIG = new File(DIR, "config/MoneyViewer.cfg");
        TRACE = new File(DIR, "trace.log");
        System.setProperty("java.awt.headless", "true");
        // This is set before any Host.load so that the mod writes its trace into TRACE; TraceTest
        // and ServerLoadTest rely on this path.
        System.setProperty("moneyviewer.debug", TRACE.getPath());
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        // The pattern yields lines such as "WARN Bad colour in MoneyViewer.cfg: zzzzzz", which the
        // tests search for.
        WriterAppender log = WriterAppender.newBuilder().setName("test").setTarget(LOG)
                .setLayout(PatternLayout.newBuilder().withPattern("%level %msg%n").build()).build();
        log.start();
        // Both the appender and the root level are INFO so that the mod's INFO lines, such as the
        // load summary, are kept; updateLoggers applies this to loggers that already exist.
        ctx.getConfiguration().getRootLogger().addAppender(log, Level.INFO, null);
        ctx.getConfiguration().getRootLogger().setLevel(Level.INFO);
        ctx.updateLoggers();
    }

    private Game() { }

    /** Loads the mod on a client, once a test class. */
    static void start() {
        Host.load(DIR, Side.CLIENT);
    }

    /** Writes the config (null: none) and loads it as preInit does; gives the file then. */
    static String configure(String text) throws IOException {
        // mkdirs lets Files.write succeed before anything has created config/. Deleting first
        // makes null mean no file, so the mod writes its defaults.
        CONFIG.getParentFile().mkdirs();
        CONFIG.delete();
        if (text != null) {
            Files.write(CONFIG.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        preInit();
        // The returned text is what the mod left on disk after loading, including defaults it
        // added and old keys it removed.
        return new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8);
    }

    static void preInit() {
        // A fresh MoneyViewer runs only preInit; init is not called again here.
        new MoneyViewer().preInit(new FMLPreInitializationEvent(Side.CLIENT, CONFIG));
    }

    /** Runs host commands; gives the lines of the panel's trace that they wrote. */
    static List<String> run(String... commands) throws IOException {
        // The offset is taken before the commands, and only bytes appended after it are read, so
        // trace lines from earlier tests are skipped; a missing file has length 0.
        long from = TRACE.length();
        for (String c : commands) {
            Host.command(c);
        }
        List<String> lines = new ArrayList<>();
        try (RandomAccessFile f = new RandomAccessFile(TRACE, "r")) {
            f.seek(from);
            byte[] b = new byte[(int) (f.length() - from)];
            f.readFully(b);
            for (String l : new String(b, StandardCharsets.UTF_8).split("\n")) {
                if (!l.isEmpty()) {
                    // Each trace line starts with its time and a space; cutting up to the first
                    // space leaves text such as "in screen=-" or "frame v=1.000 ...".
                    lines.add(l.substring(l.indexOf(' ') + 1));
                }
            }
        }
        return lines;
    }

    /** The last frame line, without its time: "frame v=1.000 box=... | row #colour | ...". */
    static String lastFrame(List<String> trace) {
        String last = null;
        for (String l : trace) {
            if (l.startsWith("frame")) {
                last = l;
            }
        }
        return last;
    }

    /** What the last frame's rows said: "text #argb / sub | ...". */
    static String rows(List<String> trace) {
        String f = lastFrame(trace);
        int bar = f.indexOf(" | ");
        // A frame without rows has no " | " and gives an empty string.
        return bar < 0 ? "" : f.substring(bar + 3);
    }

    /** What a test's payload writes. */
    interface Payload {
        void write(DataOutputStream out) throws IOException;
    }

    static byte[] bytes(Payload p) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        p.write(new DataOutputStream(b));
        return b.toByteArray();
    }

    /** The host's "packet" command for a payload. */
    static String packet(String channel, Payload p) throws IOException {
        StringBuilder s = new StringBuilder("packet " + channel + ' ');
        for (byte x : bytes(p)) {
            // %02x on a byte prints its unsigned two hex digits, so -1 becomes ff, the form
            // Host.hex reads.
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String log() {
        return LOG.toString();
    }

    /** How many times the log holds that text. */
    static int logged(String text) {
        // A limit of -1 keeps trailing empty parts, so a match at the very end still counts:
        // "aXbX" split on X gives three parts, which means two matches.
        return log().split(Pattern.quote(text), -1).length - 1;
    }

    /** A pixel of the frame, 0xRRGGBB, at GUI coordinates. */
    static int pixel(int x, int y) {
        // The frame image is in screen pixels, GUI_SCALE per GUI unit, and the mask drops alpha.
        return Minecraft.func_71410_x().frame.getRGB(x * Minecraft.GUI_SCALE, y * Minecraft.GUI_SCALE) & 0xFFFFFF;
    }

    /** How many pixels of the frame have that colour, 0xRRGGBB. */
    static int count(int rgb) {
        BufferedImage f = Minecraft.func_71410_x().frame;
        int n = 0;
        for (int y = 0; y < f.getHeight(); y++) {
            for (int x = 0; x < f.getWidth(); x++) {
                n += (f.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
            }
        }
        return n;
    }
}
