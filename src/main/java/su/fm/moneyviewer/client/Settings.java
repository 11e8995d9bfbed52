/*
 * Loads the panel's options from a Forge configuration file into public static fields, and writes
 * the file back when Forge reports a change. load first calls Old.take to pull the version 1.0
 * keys out of the general category, then reads each category in turn. Where an old key existed,
 * its value becomes the default for the new key, so a migrated file keeps the user's earlier
 * choices. Colours pass through color and the row order through parseOrder. Anchor and direction
 * strings go through the enums' lenient parsers, which never throw.
 */
package su.fm.moneyviewer.client;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraftforge.common.config.ConfigCategory;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

import su.fm.moneyviewer.MoneyViewer;

/**
 * Параметры панели из {@code MoneyViewer.cfg}.
 * <p>
 * Все поля {@code static}, подписи к ним написаны в конфиге комментариями.<br>
 * Если в конфиге остались ключи MoneyViewer 1.0, их значения берутся как умолчания,
 * а сами ключи удаляются.
 */
public final class Settings {

    /** Угол или кромка экрана, к которым привязана панель. */
    public enum Anchor {
        /**
         * parse matches each constant's name lowercased with underscores turned into hyphens, so
         * BOTTOM_RIGHT is written bottom-right in the config.
         */
        TOP_LEFT(0, 0), TOP_CENTER(1, 0), TOP_RIGHT(2, 0),
        CENTER_LEFT(0, 1), CENTER(1, 1), CENTER_RIGHT(2, 1),
        BOTTOM_LEFT(0, 2), BOTTOM_CENTER(1, 2), BOTTOM_RIGHT(2, 2);

        /** горизонталь: 0 лево, 1 центр, 2 право */
        public final int h;
        /** вертикаль: 0 верх, 1 центр, 2 низ */
        public final int v;

        Anchor(int h, int v) {
            this.h = h;
            this.v = v;
        }

        /**
         * Any text it cannot match, null included, yields TOP_LEFT instead of an exception; null
         * becomes an empty string, which matches no constant.
         */
        static Anchor parse(String s) {
            // Case and separators are normalised first, so " Top_Right " becomes top-right.
            String k = s == null ? "" : s.trim().toLowerCase(Locale.ROOT).replace('_', '-');
            // Replaces every occurrence, not just a prefix: up-left becomes top-left and
            // down-right becomes bottom-right.
            k = k.replace("up-", "top-").replace("down-", "bottom-");
            // The bare synonyms are checked here because the rewrites below only touch forms
            // joined by a hyphen.
            if (k.equals("center") || k.equals("centre") || k.equals("middle"))
                return CENTER;
            // Maps middle-left to center-left and top-centre or top-middle to top-center before
            // the lookup.
            k = k.replace("middle-", "center-").replace("centre-", "center-")
                    .replace("-centre", "-center").replace("-middle", "-center");
            // Linear scan over the nine constants, each normalised the same way as the input.
            for (Anchor a : values())
                if (a.name().toLowerCase(Locale.ROOT).replace('_', '-').equals(k))
                    return a;
            return TOP_LEFT;
        }
    }

    /** Откуда выезжает панель. */
    public enum Direction {
        /** От ближнего края: сверху у top-*, снизу у bottom-*, сбоку у center-*. */
        AUTO, DOWN, UP, LEFT, RIGHT, NONE;

        /**
         * Matching is only trimmed and case-insensitive, with no hyphen or synonym handling as in
         * Anchor, so " Down " gives DOWN but "bottom" gives AUTO.
         */
        static Direction parse(String s) {
            try {
                // valueOf throws IllegalArgumentException for an unknown name, and trim throws
                // NullPointerException for null; both are RuntimeExceptions.
                return valueOf(s.trim().toUpperCase(Locale.ROOT));
            } catch (RuntimeException e) { // неизвестное имя или null
                return AUTO;
            }
        }
    }

    /** Все строки, в порядке по умолчанию. */
    public static final List<String> ROWS = Arrays.asList("money", "region", "ping");

    /**
     * Only static members are used, so no instance is ever created.
     */
    private Settings() {
    }

    // --- Общее ---
    /** Включена ли панель вообще (отдельно от enabled каждой строки). */
    public static boolean enabled = true;
    /** Порядок строк: money, region, ping. */
    public static List<String> order = new ArrayList<>(ROWS);

    // --- Расположение и размеры (пикселей) ---
    public static Anchor anchor = Anchor.TOP_LEFT;
    /**
     * Offsets from the anchored edge; load clamps them to -2000..2000.
     */
    public static int x = 10;
    public static int y = 10;
    /**
     * load clamps padding and rowGap to 0..20.
     */
    public static int padding = 5;
    /** Зазор между строками. */
    public static int rowGap = 4;
    /** Размер <b>каждой</b> картинки в строке; 0 - строки без значков. */
    public static int iconSize = 14;
    /** Сколько пикселей оставить между значком и текстом. */
    public static int iconGap = 4;
    /** Минимальная и максимальная ширина панели. */
    public static int minWidth = 80;
    /**
     * load reads minWidth within 0..1000 and maxWidth within 40..2000, each on its own.
     */
    public static int maxWidth = 220;
    /** Заголовок панели; пусто - нет заголовка. */
    public static String title = "";

    // --- Внешний вид ---
    public static int background = 0xF0121519;
    /**
     * Colours are packed ARGB ints with alpha in the top byte. Each initial value equals the
     * fallback that load passes to color, so it holds until load runs.
     */
    public static int border = 0x38FFFFFF;
    public static int header = 0xFF181E24;
    public static int titleColor = 0xFFE8ECEF;
    public static int accent = 0xFF5FD3C8;
    /** Полоска цвета акцента по левому краю. */
    public static boolean accentLine = false;
    /** Скругление углов в пикселях, 0 - прямые, как у панели FineHub. */
    public static int corner = 0;
    public static boolean textShadow = false;

    // --- Анимация ---
    public static boolean animate = true;
    public static boolean fade = true;
    /**
     * Durations in milliseconds; load clamps both to 0..2000, and slide to 0..64 pixels.
     */
    public static int inMs = 140;
    public static int outMs = 160;
    /** На сколько пикселей панель выезжает. */
    public static int slide = 6;
    public static Direction direction = Direction.AUTO;

    // --- Баланс (канал economyView) ---
    public static boolean money = true;
    /**
     * Equals the result of color for the default "&6": codeColor gives 0xFFAA00, and OR-ing in
     * 0xFF000000 gives 0xFFFFAA00.
     */
    public static int moneyColor = 0xFFFFAA00;
    public static String moneyFormat = "{money}";
    /**
     * load clamps this to 0..2.
     */
    public static int decimals = 0;
    public static boolean groupThousands = true;

    // --- Приват (канал wg_enter) ---
    public static boolean region = true;
    public static int regionColor = 0xFFE8ECEF;
    public static String regionFormat = "{region}";
    /** Имя привата команды цветом команды, если сервер его прислал. */
    public static boolean teamColor = true;
    /** Перед именем привата ещё и тег команды в квадратных скобках. */
    public static boolean showTag = false;
    /** Текст, пока игрок вне привата; пусто - строки вообще нет. */
    public static String outsideText = "";
    /**
     * Read with text set to true, so near-transparent values are made opaque, the same as the
     * other text colours in this block.
     */
    public static int outsideColor = 0xFF9AA3AB;
    /** Вторая строка: можно ли строить. */
    public static boolean buildText = false;
    public static String canBuildText = "Можно строить";
    public static String cannotBuildText = "Строить нельзя";
    /** Цвета текста «можно строить» и «строить нельзя». */
    public static int canBuildColor = 0xFF55FF55;
    public static int cannotBuildColor = 0xFFFF5555;
    /** Служебный id региона в отдельной строке под названием. */
    public static boolean showId = false;
    public static int idColor = 0xFF6A737C;

    // --- Пинг ---
    public static boolean ping = false;
    public static String pingFormat = "{ping} мс";

    /**
     * Читает конфиг, подхватывая значения MoneyViewer 1.0, если они там остались.
     *
     * @param file файл конфига
     */
    static void load(File file) {
        // Forge binds the Configuration to the file, and load() reads whatever the file already
        // holds.
        Configuration c = new Configuration(file);
        c.load();

        // Must run before the reads below, because their defaults come from this object. It also
        // strips the old keys from general, into which enabled and order are then written.
        Old old = Old.take(c);

        String g = "general";
        c.setCategoryComment(g,
                "MoneyViewer-FM: панель по зажатой клавише списка игроков (Tab), только когда не открыт ни один экран.\n"
                        + "Цвета: &6, #RRGGBB, RRGGBB или AARRGGBB (AA - непрозрачность, 00..FF).");
        // When a key is absent, Forge adds it with the given default, which later makes hasChanged
        // true.
        enabled = c.getBoolean("enabled", g, true, "Показывать панель");
        order = parseOrder(c.getString("order", g, "money,region,ping",
                "Порядок строк через запятую (money, region, ping); строка выключается своим enabled"));

        String l = "layout";
        c.setCategoryComment(l, "Где и какого размера панель (в пикселях интерфейса)");
        // A missing or unmatched value still ends up as TOP_LEFT through Anchor.parse.
        anchor = Anchor.parse(c.getString("anchor", l,
                old.anchor != null ? old.anchor : "top-left",
                "Угол или край экрана: top-left, top-center, top-right, center-left, center, center-right,\n"
                        + "bottom-left, bottom-center, bottom-right (старые up-left, bottom-right и т.п. тоже понимаются)"));
        // Forge clamps out-of-range numbers to the bounds; for example x = 5000 reads as 2000. A
        // carried-over old value is clamped the same way.
        x = c.getInt("x", l, old.x != null ? old.x : 10, -2000, 2000,
                "Отступ от края по горизонтали (у center - сдвиг вправо)");
        y = c.getInt("y", l, old.y != null ? old.y : 10, -2000, 2000,
                "Отступ от края по вертикали (у center - сдвиг вниз)");
        padding = c.getInt("padding", l, 5, 0, 20, "Поля внутри панели");
        rowGap = c.getInt("rowGap", l, 4, 0, 20, "Промежуток между строками");
        // Zero turns off icons, and the upper bound of 32 caps the size of each icon in a row.
        iconSize = c.getInt("iconSize", l,
                old.iconSize != null ? old.iconSize : 14, 0, 32,
                "Размер значков (0 - без значков; 14 - родной размер картинок)");
        iconGap = c.getInt("iconGap", l, 4, 0, 20, "Отступ текста от значка");
        minWidth = c.getInt("minWidth", l, 80, 0, 1000, "Наименьшая ширина панели");
        // The lower bound of 40 keeps a panel of some width even when the file sets maxWidth to 0.
        maxWidth = c.getInt("maxWidth", l, 220, 40, 2000,
                "Наибольшая ширина: длинный текст обрезается многоточием");
        title = c.getString("title", l, "",
                "Заголовок панели (пусто - без заголовка)");

        String k = "look";
        c.setCategoryComment(k,
                "Вид: по умолчанию как панели FineHub (тёмный фон, рамка в 1 пиксель, углы прямые)");
        // With text false the alpha is kept as written, so a fully transparent border of
        // "00000000" stays invisible.
        background = color(c.getString("background", k, "F0121519", "Фон"), 0xF0121519, false);
        border = color(c.getString("border", k, "38FFFFFF",
                "Рамка (00000000 - без рамки)"), 0x38FFFFFF, false);
        header = color(c.getString("header", k, "FF181E24", "Полоса заголовка"), 0xFF181E24, false);
        // With text true, an alpha below 4 is raised to FF so the title cannot vanish.
        titleColor = color(c.getString("titleColor", k, "FFE8ECEF", "Текст заголовка"), 0xFFE8ECEF,
                true);
        accent = color(c.getString("accent", k, "FF5FD3C8",
                "Акцент (цвет FineHub): полоска слева, если accentLine"), 0xFF5FD3C8, false);
        accentLine = c.getBoolean("accentLine", k, false,
                "Полоска акцентного цвета по левому краю");
        corner = c.getInt("corner", k, 0, 0, 4,
                "Скругление углов в пикселях (0 - прямые, как у FineHub)");
        textShadow = c.getBoolean("textShadow", k, false, "Тень у текста");

        String a = "animation";
        c.setCategoryComment(a,
                "Появление и исчезновение, как у списка игроков FineChatty");
        // Each category has its own "enabled" key; the category name keeps them apart.
        animate = c.getBoolean("enabled", a, true, "Плавно (false - сразу)");
        inMs = c.getInt("inMs", a, 140, 0, 2000, "Время появления, мс");
        outMs = c.getInt("outMs", a, 160, 0, 2000, "Время исчезновения, мс");
        slide = c.getInt("slide", a, 6, 0, 64, "На сколько пикселей панель выезжает");
        // Any unknown or blank text becomes AUTO.
        direction = Direction.parse(c.getString("direction", a, "auto",
                "Откуда выезжает: auto (от ближнего края: сверху у top-*, снизу у bottom-*, сбоку у center-*), down, up, left, right, none"));
        fade = c.getBoolean("fade", a, true,
                "Менять прозрачность (false - только движение)");

        String m = "money";
        c.setCategoryComment(m, "Баланс (канал economyView)");
        // The money, region and ping enabled flags take their old 1.0 values as defaults where
        // those keys existed.
        money = c.getBoolean("enabled", m,
                old.money != null ? old.money : true, "Показывать баланс");
        // The stored default is the string "&6", or the old 1.0 colour; 0xFFFFAA00 is used only if
        // the stored text cannot be parsed.
        moneyColor = color(c.getString("color", m,
                old.moneyColor != null ? old.moneyColor : "&6", "Цвет текста"), 0xFFFFAA00, true);
        moneyFormat = c.getString("format", m, "{money}",
                "Текст, {money} - сумма. Например: {money} фаников");
        // The money format and the other format strings are stored as read; load checks none of
        // their placeholders.
        decimals = c.getInt("decimals", m, 0, 0, 2, "Знаков после запятой");
        groupThousands = c.getBoolean("groupThousands", m, true,
                "Пробел между тысячами: 12 345");

        String r = "region";
        c.setCategoryComment(r,
                "Приват под ногами (канал wg_enter). Значок: зелёный щит - строить можно, красный - нельзя");
        region = c.getBoolean("enabled", r,
                old.region != null ? old.region : true, "Показывать приват");
        // Falls back to the old WGTextColor string when one was carried over.
        regionColor = color(c.getString("color", r,
                old.regionColor != null ? old.regionColor : "#E8ECEF",
                "Цвет названия"), 0xFFE8ECEF, true);
        regionFormat = c.getString("format", r, "{region}", "Текст, {region} - название");
        teamColor = c.getBoolean("teamColor", r, true,
                "Название привата команды - цветом команды (если сервер его прислал)");
        showTag = c.getBoolean("showTag", r, false,
                "Тег команды перед названием: [ТЕГ] Название");
        outsideText = c.getString("outsideText", r, "",
                "Текст вне приватов (пусто - строки нет, как раньше)");
        outsideColor = color(c.getString("outsideColor", r, "FF9AA3AB",
                "Цвет этого текста"), 0xFF9AA3AB, true);
        buildText = c.getBoolean("buildText", r, false,
                "Вторая строка: можно ли строить (словами)");
        canBuildText = c.getString("canBuildText", r, "Можно строить",
                "Текст, когда строить можно");
        cannotBuildText = c.getString("cannotBuildText", r, "Строить нельзя",
                "Текст, когда строить нельзя");
        // The stored defaults for the build colours are #RRGGBB strings, which parse to the same
        // values as the fallbacks.
        canBuildColor = color(c.getString("canBuildColor", r, "#55FF55", "Его цвет"),
                0xFF55FF55, true);
        cannotBuildColor = color(c.getString("cannotBuildColor", r, "#FF5555", "Его цвет"),
                0xFFFF5555, true);
        showId = c.getBoolean("showId", r, false,
                "Служебный id региона WorldGuard отдельной строкой под названием (если отличается)");
        // showId and idColor are read here as a pair of options for the id line.
        idColor = color(c.getString("idColor", r, "FF6A737C", "Цвет этой строки"), 0xFF6A737C,
                true);

        String p = "ping";
        c.setCategoryComment(p,
                "Задержка до сервера, цвет по величине");
        // Unlike money and region, ping defaults to off when no old key exists.
        ping = c.getBoolean("enabled", p,
                old.ping != null ? old.ping : false, "Показывать задержку");
        pingFormat = c.getString("format", p, "{ping} мс",
                "Текст, {ping} - задержка в мс");

        // Saving only on a change leaves an unchanged file as it is on disk.
        if (c.hasChanged()) {
            c.save();
        }
    }

    /** Строки - в своём порядке, неизвестные отброшены, пропущенные допишем. */
    private static List<String> parseOrder(String s) {
        // Holds the recognised row ids in the order they first appear in the string.
        List<String> out = new ArrayList<>();
        for (String part : s.split(",")) {
            // Ids are trimmed and lowercased, so " Money " counts as money.
            String id = part.trim().toLowerCase(Locale.ROOT);
            // Unknown names and repeats are dropped; for "ping,Money,ping,foo" this keeps [ping,
            // money].
            if (ROWS.contains(id) && !out.contains(id))
                out.add(id);
        }
        // Missing rows are appended in ROWS order, so the example ends as [ping, money, region].
        // Even an empty string yields all three, and each id appears exactly once.
        for (String id : ROWS)
            if (!out.contains(id))
                out.add(id);
        return out;
    }

    /**
     * Цвет из конфига. Форматы: код Minecraft (&amp;6), RRGGBB, #RRGGBB, 0xRRGGBB, AARRGGBB.
     *
     * @param s       значение из конфига
     * @param fallback цвет, если значение не разобрано
     * @param text    цвет текста: непрозрачность ниже 4 даёт невидимые буквы,
     *                поэтому подтягиваем альфу до FF (для фонов прозрачность сохраняем)
     */
    static int color(String s, int fallback, boolean text) {
        // Null gives the fallback as it stands, and the opacity rule below is skipped.
        if (s == null)
            return fallback;
        String v = s.trim();
        try {
            int argb;
            // A two-character Minecraft formatting code, with '&' or '§'; the letter is
            // lowercased, so "&A" is treated like "&a".
            if (v.length() == 2 && (v.charAt(0) == '&' || v.charAt(0) == '§')) {
                // codeColor returns only RGB, and alpha is forced here; for an unknown letter this
                // gives the fallback's RGB at full opacity.
                argb = 0xFF000000 | codeColor(Character.toLowerCase(v.charAt(1)), fallback);
            } else {
                if (v.startsWith("#"))
                    v = v.substring(1);
                else if (v.startsWith("0x") || v.startsWith("0X"))
                    v = v.substring(2);

                // Six digits are taken as opaque RGB: "#55FF55" gives 0xFF55FF55.
                if (v.length() == 6)
                    argb = 0xFF000000 | Integer.parseInt(v, 16);
                else if (v.length() == 8)
                    argb = (int) Long.parseLong(v, 16);
                else
                    return fallback;
            }
            // For text, an alpha below 4 is raised to FF: "02FFFFFF" becomes 0xFFFFFFFF, while the
            // same value as a background keeps its alpha of 02.
            if (text && (argb >>> 24) < 4)
                argb |= 0xFF000000;
            return argb;
        } catch (NumberFormatException e) {
            // Invalid hex digits, such as "GG0000", end here, and the raw input is logged.
            MoneyViewer.LOG.warn("Bad colour in MoneyViewer.cfg: " + s);
            return fallback;
        }
    }

    /** Цвета кодов &amp;0-&amp;f - по стандартной ванильной палитре. */
    private static int codeColor(char c, int fallback) {
        // The index of the character in this string selects the entry in the table below.
        String codes = "0123456789abcdef";
        int[] rgb = {
                0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
                0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
        };
        int i = codes.indexOf(c);
        // Returns RGB with no alpha; for an unknown letter the fallback is masked to its RGB part.
        return i < 0 ? fallback & 0xFFFFFF : rgb[i];
    }

    /**
     * Ключи MoneyViewer 1.0 из раздела general: их значения берутся как умолчания
     * для новых ключей, а сами старые ключи удаляются.
     */
    private static final class Old {
        /**
         * Each field stays null when its key is absent, so load can tell "not present" apart from
         * a real value.
         */
        Boolean money;
        Boolean region;
        Boolean ping;
        String anchor;
        Integer x;
        Integer y;
        Integer iconSize;
        String moneyColor;
        String regionColor;

        /**
         * Returns an all-null object when the file has no general category, for example on a first
         * run.
         */
        static Old take(Configuration c) {
            Old o = new Old();
            if (!c.hasCategory("general"))
                return o;
            ConfigCategory g = c.getCategory("general");

            o.money = bool(g, "MoneyEnabled");
            o.region = bool(g, "WGEnabled");
            o.ping = bool(g, "PingEnabled");
            o.anchor = str(g, "MoneyWindowPos");
            o.x = integer(g, "MoneyXPos");
            o.y = integer(g, "MoneyYPos");
            o.iconSize = integer(g, "MoneyIconSize");
            o.moneyColor = str(g, "MoneyTextColor");
            o.regionColor = str(g, "WGTextColor");

            // убираем в любом случае, в том числе частичный набор
            boolean any = false;
            // This list also removes old keys that are never read, such as the icon sizes and the
            // positions of the other rows; their values are dropped.
            for (String key : new String[]{"MoneyEnabled", "MoneyIconSize", "MoneyTextColor",
                    "MoneyWindowPos", "MoneyXPos", "MoneyYPos", "PingEnabled", "PingIconSize",
                    "PingTextColor", "WGEnabled", "WGIconSize", "WGTextColor", "WGWindowPos",
                    "WGXPos", "WGYPos"})
                any |= g.remove(key) != null;

            if (any)
                MoneyViewer.LOG.info("MoneyViewer.cfg: keys of MoneyViewer 1.0 taken over and removed");
            return o;
        }

        /**
         * Forge's getBoolean(true) gives true when the stored text is not a valid boolean.
         */
        private static Boolean bool(ConfigCategory g, String key) {
            Property p = g.get(key);
            return p == null ? null : p.getBoolean(true);
        }

        private static Integer integer(ConfigCategory g, String key) {
            Property p = g.get(key);
            return p == null ? null : p.getInt();
        }

        private static String str(ConfigCategory g, String key) {
            Property p = g.get(key);
            return p == null ? null : p.getString();
        }
    }
}
