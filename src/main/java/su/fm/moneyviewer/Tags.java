package su.fm.moneyviewer;

/** The mod's version. */
public class Tags {

    public static final String VERSION = "1.1.0";

    private Tags() { }
}
