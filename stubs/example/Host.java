// The example host, not Minecraft's, Forge's or LWJGL's code. It does their part with the stand-ins:
// loads the mod as FML does, then, one command a line on standard input, plays the server (payloads),
// the player (Tab, screens, F1) and the game (frames, screenshots). See README.
package example;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiPlayerInfo;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import su.fm.moneyviewer.MoneyViewer;

public final class Host {
    private static final int SKY = 0xFF6F8FAF;

    private Host() { }

    /** Arguments: [GAMEDIR] (default run/) [--server]. */
    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // The log goes straight to the console, in UTF-8, whatever the launcher did to System.out.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Configurator.setRootLevel(Level.INFO);
        String dir = "run";
        boolean server = false;
        for (String a : args) {
            if (a.equals("--server")) {
                server = true;
            } else {
                dir = a;
            }
        }
        load(new File(dir), server ? Side.SERVER : Side.CLIENT);
        if (server) {
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                command(line);
            } catch (RuntimeException e) {
                System.err.println("host: '" + line + "': " + e.getMessage());
            }
        }
    }

    /** What FML does: constructs the mod and calls its start-up handlers. */
    public static void load(File gameDir, Side side) {
        // FML finds @Mod.EventHandler methods by reflection and also runs postInit; here preInit
        // and init are called directly, so their annotations are not checked.
        MoneyViewer mod = new MoneyViewer();
        mod.preInit(new FMLPreInitializationEvent(side, new File(gameDir, "config/MoneyViewer.cfg")));
        mod.init(new FMLInitializationEvent(side));
    }

    /** One host command; an unknown or malformed one throws. */
    public static void command(String line) {
        String[] w = line.trim().split("\\s+");
        Minecraft mc = Minecraft.func_71410_x();
        switch (w[0]) {
            case "":
                break;
            case "connect":
                mc.field_71439_g = new EntityClientPlayerMP(w.length > 1 ? w[1] : "Player", new NetHandlerPlayClient());
                mc.field_71441_e = new WorldClient();
                FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent());
                break;
            case "disconnect":
                FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
                mc.field_71439_g = null;
                mc.field_71441_e = null;
                break;
            case "packet":
                if (!NetworkRegistry.INSTANCE.deliver(arg(w, 1), hex(arg(w, 2)))) {
                    throw new IllegalArgumentException("no channel " + w[1]);
                }
                break;
            case "tab":
                tab(mc, arg(w, 1), Integer.parseInt(arg(w, 2)));
                break;
            case "hold":
            case "release":
                key(mc.field_71474_y.field_74321_H, w[0].equals("hold"));
                break;
            case "screen":
                mc.field_71462_r = new GuiScreen();
                break;
            case "noscreen":
                mc.field_71462_r = null;
                break;
            case "f1":
                mc.field_71474_y.field_74319_N = !mc.field_71474_y.field_74319_N;
                break;
            case "frames":
                frames(mc, Integer.parseInt(arg(w, 1)));
                break;
            case "shot":
                shot(mc, new File(arg(w, 1)));
                break;
            default:
                throw new IllegalArgumentException("unknown command");
        }
    }

    private static String arg(String[] w, int i) {
        if (i >= w.length) {
            throw new IllegalArgumentException("missing argument");
        }
        return w[i];
    }

    private static byte[] hex(String s) {
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex: " + s);
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + s);
            }
            b[i] = (byte) (hi << 4 | lo);
        }
        return b;
    }

    /** The server's player-list entry: a known name gets its new ping. */
    private static void tab(Minecraft mc, String name, int ping) {
        if (mc.field_71439_g == null) {
            throw new IllegalStateException("not connected");
        }
        List<GuiPlayerInfo> list = mc.field_71439_g.field_71174_a.field_147303_b;
        for (GuiPlayerInfo info : list) {
            if (info.field_78831_a.equals(name)) {
                info.field_78829_b = ping;
                return;
            }
        }
        list.add(new GuiPlayerInfo(name, ping));
    }

    /** The key or mouse button of the binding goes down or up, and the game sees it. */
    private static void key(KeyBinding key, boolean down) {
        Set<Integer> device = key.code > 0 ? Keyboard.DOWN : Mouse.DOWN;
        int id = key.code > 0 ? key.code : key.code + 100;
        if (down) {
            device.add(id);
        } else {
            device.remove(id);
        }
        key.pressed = down;
    }

    private static void frames(Minecraft mc, int n) {
        int scale = Minecraft.GUI_SCALE;
        for (int i = 0; i < n; i++) {
            Graphics2D g = mc.frame.createGraphics();
            g.setColor(new Color(SKY, true));
            g.fillRect(0, 0, mc.frame.getWidth(), mc.frame.getHeight());
            g.dispose();
            ScaledResolution res = new ScaledResolution(mc.frame.getWidth() / scale, mc.frame.getHeight() / scale, scale);
            // Only one Post event for ALL is sent, after a sky-coloured fill. Forge's in-game GUI
            // also posts Pre events and one event per HUD element, and Minecraft draws the world
            // and its own HUD first.
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL, res));
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void shot(Minecraft mc, File file) {
        File dir = file.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        try {
            ImageIO.write(mc.frame, "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
