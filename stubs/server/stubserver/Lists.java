/*
 * Stand-in for the app's API server: ordering, filtering and paging of catalogue lists.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Sort orders (latest, popular, featured), the album filter string and 1-based paging.
 */
class Lists {

    static List<Store.Album> sortLatest(Store s, List<Store.Album> in) {
        List<Store.Album> out = new ArrayList<>(in);
        out.sort((a, b) -> Long.compare(Store.millis(b.releaseDate), Store.millis(a.releaseDate)));
        return out;
    }

    static List<Store.Album> sortPopular(Store s, List<Store.Album> in) {
        List<Store.Album> out = new ArrayList<>(in);
        out.sort((a, b) -> s.albumPlays(b) - s.albumPlays(a));
        return out;
    }

    static List<Store.Video> sortLatestVideos(List<Store.Video> in) {
        List<Store.Video> out = new ArrayList<>(in);
        out.sort((a, b) -> Long.compare(Store.millis(b.releaseDate), Store.millis(a.releaseDate)));
        return out;
    }

    static List<Store.Playlist> sortPopularPlaylists(Store s, List<Store.Playlist> in) {
        List<Store.Playlist> out = new ArrayList<>(in);
        out.sort((a, b) -> s.followers("playlist", b.id).size() - s.followers("playlist", a.id).size());
        return out;
    }

    static List<Store.Playlist> sortLatestPlaylists(List<Store.Playlist> in) {
        List<Store.Playlist> out = new ArrayList<>(in);
        out.sort((a, b) -> Long.compare(Store.millis(b.updated), Store.millis(a.updated)));
        return out;
    }

    /**
     * Albums of one list type ("latest", "featured", "popular"), limited to the genres given (ids
     * or titles, comma separated; "all" or empty for every genre), to singles or non-singles, and
     * to the filter string of the album filter dialog ("jDate.lte:1402,averageUserRate.gte:3").
     */
    static List<Store.Album> albums(Store s, String type, String genres, boolean single, String filters) {
        List<Store.Album> out = new ArrayList<>();
        for (Store.Album a : s.albums) {
            if (a.single != single) continue;
            if (type.equals("featured") && !a.featured) continue;
            if (!inGenres(s, a.genres, genres)) continue;
            if (!matchesFilters(s, a, filters)) continue;
            out.add(a);
        }
        return type.equals("popular") ? sortPopular(s, out) : sortLatest(s, out);
    }

    static List<Store.Playlist> playlists(Store s, String type, String genres, String viewer) {
        List<Store.Playlist> out = new ArrayList<>();
        for (Store.Playlist p : s.playlists) {
            if (p.isPrivate) continue;
            if (type.equals("featured") && !p.featured) continue;
            if (!inGenres(s, p.genres, genres)) continue;
            out.add(p);
        }
        return type.equals("popular") ? sortPopularPlaylists(s, out) : sortLatestPlaylists(out);
    }

    static boolean inGenres(Store s, List<String> itemGenres, String wanted) {
        if (wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase("all")) return true;
        for (String w : wanted.split(",")) {
            String key = w.trim();
            for (String id : itemGenres) {
                Store.Genre g = s.genre(id);
                if (id.equalsIgnoreCase(key) || (g != null && (g.title.equalsIgnoreCase(key) || g.titleFa.equals(key)))) return true;
            }
        }
        return false;
    }

    static boolean matchesFilters(Store s, Store.Album a, String filters) {
        if (filters == null || filters.isEmpty()) return true;
        for (String part : filters.split(",")) {
            String[] f = part.trim().split(":", 2);
            if (f.length != 2) continue;
            String[] field = f[0].split("\\.");
            if (field.length != 2) continue;
            double have;
            double want;
            if (field[0].equals("jDate")) {
                String j = Store.jalali(a.releaseDate);
                // a bare year compares years, a full date compares "yyyy/mm/dd" or the app's "yyyymmdd"
                if (f[1].matches("\\d{4}")) {
                    have = Integer.parseInt(j.substring(0, 4));
                    want = Integer.parseInt(f[1]);
                } else {
                    have = j.replace("/", "").compareTo(f[1].replace("/", ""));
                    want = 0;
                }
            } else if (field[0].equals("averageUserRate")) {
                have = Views.average(s.rateReport("album", a.id));
                want = Double.parseDouble(f[1]);
            } else {
                continue;
            }
            if (field[1].equals("gte") && have < want) return false;
            if (field[1].equals("lte") && have > want) return false;
        }
        return true;
    }

    /** Page "page" (1-based) of "size" items; an empty list past the end. */
    static <T> List<T> page(List<T> in, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = (page - 1) * size;
        if (from >= in.size()) return Collections.emptyList();
        return in.subList(from, Math.min(in.size(), from + size));
    }

    /** Whether any of the texts contains the query, ignoring case and the Arabic/Persian forms of yeh and kaf. */
    static boolean matches(String query, String... texts) {
        String q = fold(query);
        if (q.isEmpty()) return false;
        for (String t : texts) if (t != null && fold(t).contains(q)) return true;
        return false;
    }

    static String fold(String s) {
        return s.trim().toLowerCase(Locale.ROOT).replace('\u064a', '\u06cc').replace('\u0643', '\u06a9').replace("\u200c", " ");
    }
}
