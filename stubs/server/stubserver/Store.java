/*
 * Stand-in for the app's API server: the in-memory store. Everything the server answers is read
 * from or written to this store; it starts from the catalogue file stubs/server/catalog.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users, catalogue, social data, archives, sessions and sign-in codes of the stand-in server.
 * Callers lock on the store while they read or change it.
 */
public class Store {

    public static class Settings {
        public int freeDownloadCount = 5, codeLength = 5, secondsToResend = 60, secondsToCall = 40;
        public int tokenLifetimeSeconds = 3600, pageSize = 10, homeRowsPerPage = 4;
        public List<String> senderNumbers = new ArrayList<>(), streamServers = new ArrayList<>(), paymentMethods = new ArrayList<>();
        public LatestApp latestApp = new LatestApp();
    }

    public static class LatestApp { public int versionCode; public String versionName = "", url = ""; public boolean force; }

    public static class Genre { public String id, title, titleFa; public boolean primary; }

    public static class Artist { public String id, name; public List<String> genres = new ArrayList<>(); public int images; }

    public static class Album {
        public String id, title, description = "", releaseDate, permanentPackage;
        public List<String> artists = new ArrayList<>(), genres = new ArrayList<>();
        public boolean single, premium, featured, freeDownload, permanentDownloadEnabled;
        /** Number of gallery images besides the cover. */
        public int images;
    }

    public static class Track {
        public String id, title, album, disk = "1";
        public List<String> artists = new ArrayList<>();
        public int trackNumber, duration, plays;
        public boolean premium;
    }

    public static class Video {
        public String id, title, type, description = "", releaseDate;
        public List<String> artists = new ArrayList<>(), genres = new ArrayList<>();
        public int duration, plays;
    }

    public static class User {
        public String id, displayName = "", firstName = "", lastName = "", gender = "", jBirthDate = "";
        public String email, password, countryCode, mobile, telegramHash, firebaseId, created;
        public boolean hasAvatar, mobileVerified, autoCharge;
        public int freeDownloadRemain = -1;
        /** Milliseconds since the epoch until which the user is premium; 0 when never. Set only by ApiServer.setPremium. */
        public long premiumUntil;
        public long premiumSince;
        public String premiumPackage;
        public List<String> permanentAlbums = new ArrayList<>();
        public List<String> freeDownloads = new ArrayList<>();
        public transient byte[] avatar;
        /** The account came with the Samsung premium gift (the app then shows its first-run notice). */
        public boolean samsungInitiate;
        /** A trial offer waiting for the user's answer (users/abtest), or null. */
        public TrialScenario trialScenario;
    }

    /** A trial offer: scenario code, abtest category, message and delay in seconds before it shows. */
    public static class TrialScenario {
        public int scenario, delay;
        public String category, message;
    }

    public static class Playlist {
        public String id, title, description = "", owner, created, updated;
        public List<String> tracks = new ArrayList<>(), genres = new ArrayList<>();
        public boolean isPrivate, featured;
    }

    public static class Radio {
        public String id, title, description = "";
        public List<String> tracks = new ArrayList<>(), genres = new ArrayList<>(), tags = new ArrayList<>();
        public boolean featured, bold;
    }

    public static class Comment { public String id, entityType, entityId, author, text, created; public int reports; }

    public static class Rate { public String entityType, entityId, user; public int rate; }

    public static class Follow { public String user, type, id; }

    public static class Archive { public String user, type, id; }

    public static class InboxAction { public String id, title, destType, destId; }

    public static class InboxMessage {
        public String id, title, body, created;
        public boolean image;
        public List<String> users;
        public List<InboxAction> actions = new ArrayList<>();
    }

    public static class PremiumPackage {
        public String packageId, slug, title, description = "", currency, currencyFa, message = "", productCode, category = "subscription";
        public float price, discountedPrice;
        public int duration, discount;
        public boolean autoCharge, discountEnabled;
        public List<String> features = new ArrayList<>(), paymentMethods = new ArrayList<>();
    }

    public static class Code { public String code, status; public int discount; }

    public static class HomeRow {
        public String id, title, slug, model, query;
        public List<String> items;
        public boolean showAllEnabled;
    }

    /** One change to a user's archive; archive/sync answers the changes after a sequence number. */
    public static class ArchiveChange {
        public long seq;
        public String user, type, id, kind;
    }

    /** An issued access or refresh token. */
    public static class Token {
        public String value, user;
        public long expiresAt;
        public boolean refresh;
    }

    /** A sign-in or confirmation code sent to a mobile number. */
    public static class PendingCode {
        public String key, code, purpose;
        public long expiresAt;
    }

    public Settings settings = new Settings();
    public List<Genre> genres = new ArrayList<>();
    public List<Artist> artists = new ArrayList<>();
    public List<Album> albums = new ArrayList<>();
    public List<Track> tracks = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Playlist> playlists = new ArrayList<>();
    public List<Radio> radios = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Rate> rates = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Archive> archives = new ArrayList<>();
    public List<InboxMessage> inbox = new ArrayList<>();
    public List<PremiumPackage> premiumPackages = new ArrayList<>();
    public List<Code> giftCards = new ArrayList<>();
    public List<Code> discountCodes = new ArrayList<>();
    public HomeRow slider;
    public List<HomeRow> homeRows = new ArrayList<>();
    public String laws = "";

    // State that only exists while the server runs
    public transient List<ArchiveChange> archiveChanges = new ArrayList<>();
    public transient long archiveSeq;
    public transient Map<String, Token> tokens = new HashMap<>();
    public transient Map<String, PendingCode> codes = new HashMap<>();
    public transient Map<String, String> lastCodes = new HashMap<>();
    public transient List<String> messageLog = new ArrayList<>();
    public transient List<JsonElement> playLogs = new ArrayList<>();
    public transient List<JsonElement> searchHits = new ArrayList<>();
    /** Deleted downloads the app reported (DELETE .../cache), as "type/id" or "tracks/id/free?udid=...". */
    public transient List<String> deletedDownloads = new ArrayList<>();
    public transient List<JsonElement> inboxLogs = new ArrayList<>();
    public transient Map<String, List<String>> seenInbox = new HashMap<>();
    public transient Map<String, String> abTests = new HashMap<>();
    public transient int idCounter;

    /**
     * Loads the catalogue from a file path when it exists, otherwise from the class path resource
     * of that name (e.g. "stubs/server/catalog.json" or "catalog.json").
     */
    public static Store load(String path) throws IOException {
        Path file = Paths.get(path);
        if (Files.isRegularFile(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return init(new Gson().fromJson(r, Store.class));
            }
        }
        String name = path.startsWith("/") ? path.substring(1) : path;
        InputStream in = Store.class.getClassLoader().getResourceAsStream(name);
        if (in == null) in = Store.class.getClassLoader().getResourceAsStream(file.getFileName().toString());
        if (in == null) throw new IOException("catalogue not found: " + path);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return init(new Gson().fromJson(r, Store.class));
        }
    }

    private static Store init(Store s) {
        for (User u : s.users) {
            if (u.permanentAlbums == null) u.permanentAlbums = new ArrayList<>();
            if (u.freeDownloads == null) u.freeDownloads = new ArrayList<>();
            if (u.freeDownloadRemain < 0) u.freeDownloadRemain = s.settings.freeDownloadCount;
        }
        for (Archive a : s.archives) s.logArchive(a.user, a.type, a.id, "add");
        return s;
    }

    public synchronized String newId(String prefix) {
        idCounter++;
        return prefix + "-n" + Long.toString(System.currentTimeMillis(), 36) + idCounter;
    }

    // ---- look-ups -------------------------------------------------------------------------

    public Genre genre(String id) { for (Genre g : genres) if (g.id.equals(id)) return g; return null; }
    public Artist artist(String id) { for (Artist a : artists) if (a.id.equals(id)) return a; return null; }
    public Album album(String id) { for (Album a : albums) if (a.id.equals(id)) return a; return null; }
    public Track track(String id) { for (Track t : tracks) if (t.id.equals(id)) return t; return null; }
    public Video video(String id) { for (Video v : videos) if (v.id.equals(id)) return v; return null; }
    public User user(String id) { for (User u : users) if (u.id.equals(id)) return u; return null; }
    public Playlist playlist(String id) { for (Playlist p : playlists) if (p.id.equals(id)) return p; return null; }
    public Radio radio(String id) { for (Radio r : radios) if (r.id.equals(id)) return r; return null; }
    public Comment comment(String id) { for (Comment c : comments) if (c.id.equals(id)) return c; return null; }
    public PremiumPackage premiumPackage(String id) { for (PremiumPackage p : premiumPackages) if (p.packageId.equals(id)) return p; return null; }
    public HomeRow homeRow(String id) {
        if (slider != null && slider.id.equals(id)) return slider;
        for (HomeRow r : homeRows) if (r.id.equals(id)) return r;
        return null;
    }

    public List<Track> albumTracks(String albumId) {
        List<Track> out = new ArrayList<>();
        for (Track t : tracks) if (albumId.equals(t.album)) out.add(t);
        out.sort((a, b) -> a.trackNumber - b.trackNumber);
        return out;
    }

    public User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users) if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    public User userByMobile(String key) {
        for (User u : users) if (u.mobile != null && mobileKey(u.countryCode, u.mobile).equals(key)) return u;
        return null;
    }

    /** Country code and number without "+", leading zeros or a repeated country code: "98:9121110001". */
    public static String mobileKey(String countryCode, String number) {
        String cc = digits(countryCode).replaceFirst("^0+", "");
        if (cc.isEmpty()) cc = "98";
        String n = digits(number).replaceFirst("^0+", "");
        if (n.startsWith(cc) && n.length() > 10) n = n.substring(cc.length());
        return cc + ":" + n;
    }

    static String digits(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= '0' && c <= '9') b.append(c);
            else if (c >= '\u06f0' && c <= '\u06f9') b.append((char) ('0' + c - '\u06f0'));
            else if (c >= '\u0660' && c <= '\u0669') b.append((char) ('0' + c - '\u0660'));
        }
        return b.toString();
    }

    // ---- social state ---------------------------------------------------------------------

    public boolean follows(String user, String type, String id) {
        if (user == null) return false;
        for (Follow f : follows) if (f.user.equals(user) && f.type.equals(type) && f.id.equals(id)) return true;
        return false;
    }

    public List<String> followed(String user, String type) {
        List<String> out = new ArrayList<>();
        for (Follow f : follows) if (f.user.equals(user) && f.type.equals(type)) out.add(f.id);
        return out;
    }

    public List<String> followers(String type, String id) {
        List<String> out = new ArrayList<>();
        for (Follow f : follows) if (f.type.equals(type) && f.id.equals(id)) out.add(f.user);
        return out;
    }

    /** Adds or removes a follow; artists and playlists followed are also part of the user's archive. Returns false when nothing changed. */
    public boolean setFollow(String user, String type, String id, boolean on) {
        boolean has = follows(user, type, id);
        if (has == on) return false;
        if (on) {
            Follow f = new Follow();
            f.user = user; f.type = type; f.id = id;
            follows.add(f);
        } else {
            follows.removeIf(f -> f.user.equals(user) && f.type.equals(type) && f.id.equals(id));
        }
        if (type.equals("artist") || type.equals("playlist")) logArchive(user, type, id, on ? "add" : "remove");
        return true;
    }

    public boolean archived(String user, String type, String id) {
        if (user == null) return false;
        for (Archive a : archives) if (a.user.equals(user) && a.type.equals(type) && a.id.equals(id)) return true;
        return false;
    }

    public boolean setArchived(String user, String type, String id, boolean on) {
        if (archived(user, type, id) == on) return false;
        if (on) {
            Archive a = new Archive();
            a.user = user; a.type = type; a.id = id;
            archives.add(a);
        } else {
            archives.removeIf(a -> a.user.equals(user) && a.type.equals(type) && a.id.equals(id));
        }
        logArchive(user, type, id, on ? "add" : "remove");
        return true;
    }

    public void logArchive(String user, String type, String id, String kind) {
        ArchiveChange c = new ArchiveChange();
        c.seq = ++archiveSeq;
        c.user = user; c.type = type; c.id = id; c.kind = kind;
        archiveChanges.add(c);
    }

    /** Records an edit of a playlist for its owner and every follower, so their next archive sync carries it. */
    public void logPlaylistEdit(Playlist p) {
        logArchive(p.owner, "playlist", p.id, "edit");
        for (String f : followers("playlist", p.id)) logArchive(f, "playlist", p.id, "edit");
    }

    public int[] rateReport(String type, String id) {
        int[] report = new int[5];
        for (Rate r : rates) if (r.entityType.equals(type) && r.entityId.equals(id) && r.rate >= 1 && r.rate <= 5) report[r.rate - 1]++;
        return report;
    }

    public int userRate(String type, String id, String user) {
        if (user == null) return 0;
        for (Rate r : rates) if (r.entityType.equals(type) && r.entityId.equals(id) && r.user.equals(user)) return r.rate;
        return 0;
    }

    public void setRate(String type, String id, String user, int rate) {
        for (Rate r : rates) {
            if (r.entityType.equals(type) && r.entityId.equals(id) && r.user.equals(user)) {
                r.rate = rate;
                return;
            }
        }
        Rate r = new Rate();
        r.entityType = type; r.entityId = id; r.user = user; r.rate = rate;
        rates.add(r);
    }

    public int commentCount(String type, String id) {
        int n = 0;
        for (Comment c : comments) if (c.entityType.equals(type) && c.entityId.equals(id)) n++;
        return n;
    }

    public boolean isPremium(User u) {
        return u != null && u.premiumUntil > System.currentTimeMillis();
    }

    /** Whether the user may see the playlist: public ones, or their own. */
    public boolean visible(Playlist p, String user) {
        return !p.isPrivate || p.owner.equals(user);
    }

    // ---- popularity -----------------------------------------------------------------------

    public int albumPlays(Album a) {
        int n = 0;
        for (Track t : tracks) if (a.id.equals(t.album)) n += t.plays;
        return n;
    }

    public int artistScore(Artist a) {
        int n = followers("artist", a.id).size() * 100;
        for (Track t : tracks) if (t.artists.contains(a.id)) n += t.plays;
        return n;
    }

    // ---- dates ----------------------------------------------------------------------------

    /** Milliseconds of an ISO date ("2024-02-10") or date-time ("2024-02-10T18:30:00Z"); 0 when absent. */
    public static long millis(String date) {
        if (date == null || date.isEmpty()) return 0;
        if (date.length() <= 10) return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        return Instant.parse(date).toEpochMilli();
    }

    /** The Persian (Jalali) calendar date of an epoch time, as "1402/11/21". */
    public static String jalali(long millis) {
        LocalDate d = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate();
        int[] j = toJalali(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        return String.format("%04d/%02d/%02d", j[0], j[1], j[2]);
    }

    public static String jalali(String isoDate) {
        return isoDate == null || isoDate.isEmpty() ? "" : jalali(millis(isoDate));
    }

    /** Gregorian to Jalali by day count from the start of the 33-year cycle. */
    static int[] toJalali(int gy, int gm, int gd) {
        int[] monthStart = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + monthStart[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }
}
