package su.fm.moneyviewer.client;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;

import java.io.DataInputStream;
import java.io.IOException;

import su.fm.moneyviewer.MoneyViewer;

/**
 * What the server pushes at us: our own money, and the place we stand in.
 *
 * <ul>
 * <li>{@code economyView} a double, our money;</li>
 * <li>{@code wg_enter} the region name ({@code GLOBAL} outside), optionally the right to build
 * here, and optionally an extended record behind an {@code 'F'} marker.</li>
 * </ul>
 *
 * <p>Both handlers are wrapped: a payload that does not fit the reading gets logged and dropped.
 */
public final class HudState {

    /* what kind of place this is: outside any region, a region, or a named place */
    public static final int KIND_OUTSIDE = 0;
    public static final int KIND_REGION = 1;
    public static final int KIND_NAMED = 2;

    /** The money, or {@code null} until the server has sent it. */
    public static volatile Double money;

    /** The place we stand in, or {@code null} until the server said something. */
    public static volatile Place place;

    private static final HudState INSTANCE = new HudState();

    /* markers telling the handlers which channel they serve */
    private static final Object MONEY = new Object();
    private static final Object REGION = new Object();

    private FMLEventChannel moneyChannel;
    private FMLEventChannel regionChannel;

    private HudState() { }

    /** Opens the channels and registers their handlers. */
    static void open() {
	INSTANCE.moneyChannel = NetworkRegistry.INSTANCE.newEventDrivenChannel("economyView");
	INSTANCE.regionChannel = NetworkRegistry.INSTANCE.newEventDrivenChannel("wg_enter");
	INSTANCE.moneyChannel.register(new Handler(MONEY));
	INSTANCE.regionChannel.register(new Handler(REGION));
    }

    /**
     * Clearing on connect and on disconnect keeps the previous server's money and place from
     * showing.
     */
    static void clear() {
	money = null;
	place = null;
    }

    /** Reads one channel's packets; a bad payload is logged, not thrown. */
    public static final class Handler {

	private final Object kind;

	Handler(Object kind) {
	    this.kind = kind;
	}

	@SubscribeEvent
	public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent event) {
	    ByteBuf buf = event.packet.payload();
	    try {
		// The two handlers are told apart by identity with the marker objects. The money payload
		// is a single double, and any bytes after it are ignored.
		if (kind == MONEY) HudState.money = buf.readDouble();
		else HudState.place = HudState.readPlace(buf);
	    } catch (IOException | RuntimeException e) {
		MoneyViewer.LOG.warn("Broken packet on " + event.packet.channel() + ": " + e);
	    }
	}
    }

    /** A place: the bare region name and build flag, optionally followed by an extended record. */
    static Place readPlace(ByteBuf buf) throws IOException {
	// The stream reads straight from buf and moves its reader index, so the readableBytes() checks
	// below see what has been consumed.
	DataInputStream in = new DataInputStream(new ByteBufInputStream(buf));
	String name = in.readUTF();
	// A payload holding only the name means no build right, and this check keeps readBoolean from
	// failing on it.
	boolean canBuild = buf.readableBytes() > 0 && in.readBoolean();
	boolean global = "GLOBAL".equals(name);
	int kind = global ? KIND_OUTSIDE : KIND_REGION;
	String id = global ? "" : name;
	int color = -1;
	String tag = "";
	String title = global ? "" : name;

	/* an 'F' marker and a version byte announce the extended record */
	if (buf.readableBytes() >= 2 && buf.getByte(buf.readerIndex()) == 'F') {
	    in.readByte();
	    int version = in.readUnsignedByte();
	    // Version 0 keeps the bare fields. Any bytes after the version 1 fields are ignored.
	    if (version >= 1) {
		title = in.readUTF();
		id = in.readUTF();
		kind = in.readUnsignedByte();
		color = in.readInt();
		tag = in.readUTF();
	    }
	}
	// Outside, the title is always empty, even when the extended record sent one.
	return new Place(kind == KIND_OUTSIDE ? "" : title, id, canBuild, kind, color, tag);
    }

    @SubscribeEvent
    public void onConnect(FMLNetworkEvent.ClientConnectedToServerEvent event) {
	clear();
    }

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
	clear();
    }

    static HudState instance() {
	return INSTANCE;
    }

    public static final class Place {

	/** Display name; empty outside. */
	public final String title;
	/** Region id. */
	public final String id;
	/** Whether we may place and break here. */
	public final boolean canBuild;
	/** What kind of place this is: KIND_OUTSIDE, KIND_REGION or KIND_NAMED. */
	public final int kind;
	/** ARGB colour; {@code -1} when the server sent none. */
	public final int color;
	/** A free tag field; empty for none. */
	public final String tag;
	/** When the information arrived: a milliseconds timestamp. */
	public final long at;

	Place(String title, String id, boolean canBuild, int kind, int color, String tag) {
	    this.title = title;
	    this.id = id;
	    this.canBuild = canBuild;
	    this.kind = kind;
	    this.color = color;
	    this.tag = tag;
	    this.at = System.currentTimeMillis();
	}

	public boolean outside() {
	    return kind == KIND_OUTSIDE;
	}
    }
}
