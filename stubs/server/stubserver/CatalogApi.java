/*
 * Stand-in for the app's API server: the catalogue (albums, artists, genres, playlists, videos,
 * tracks, radios), the dynamic home page and its rows, search and the terms text.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Auth;
import stubserver.ApiServer.Req;

/**
 * Catalogue routes. Lists page with the 1-based "page" query and "limit" (the store's page size
 * when absent) and end with an empty page.
 */
class CatalogApi {
    static final List<String> LIST_TYPES = Arrays.asList("latest", "featured", "popular");

    static void register(ApiServer srv) {
        Store s = srv.store();
        // an empty list type ("albums/") lists the latest
        srv.api("GET", "albums", Auth.OPTIONAL, r -> new Views(s, r.viewer()).albumList(Lists.page(
                Lists.albums(s, "latest", r.param("genres"), "true".equals(r.param("single")), r.param("filters")),
                r.intParam("page", 1), r.intParam("limit", s.settings.pageSize))));
        srv.api("GET", "playlists", Auth.OPTIONAL, r -> {
            Views v = new Views(s, r.viewer());
            JsonArray out = new JsonArray();
            for (Store.Playlist p : Lists.page(Lists.playlists(s, "latest", r.param("genres"), r.viewer()), r.intParam("page", 1), r.intParam("limit", s.settings.pageSize))) {
                out.add(withTracks(v, v.playlist(p), playlistTracks(s, p)));
            }
            return out;
        });
        srv.api("GET", "albums/{id}", Auth.OPTIONAL, r -> {
            Views v = new Views(s, r.viewer());
            String id = r.var("id");
            if (LIST_TYPES.contains(id)) {
                List<Store.Album> albums = Lists.albums(s, id, r.param("genres"), "true".equals(r.param("single")), r.param("filters"));
                return v.albumList(Lists.page(albums, r.intParam("page", 1), r.intParam("limit", s.settings.pageSize)));
            }
            Store.Album a = s.album(id);
            if (a == null) throw ApiServer.notFound("album");
            return v.albumFull(a);
        });
        srv.api("GET", "artists/{id}", Auth.OPTIONAL, r -> {
            Store.Artist a = s.artist(r.var("id"));
            if (a == null) throw ApiServer.notFound("artist");
            return new Views(s, r.viewer()).artistFull(a);
        });
        srv.api("GET", "genres/{id}", Auth.OPTIONAL, r -> {
            Store.Genre g = s.genre(r.var("id"));
            if (g == null) for (Store.Genre x : s.genres) if (x.title.equalsIgnoreCase(r.var("id"))) g = x;
            if (g == null) throw ApiServer.notFound("genre");
            return new Views(s, r.viewer()).genreFull(g);
        });
        srv.api("GET", "playlists/{id}", Auth.OPTIONAL, r -> {
            Views v = new Views(s, r.viewer());
            String id = r.var("id");
            if (LIST_TYPES.contains(id)) {
                JsonArray out = new JsonArray();
                for (Store.Playlist p : Lists.page(Lists.playlists(s, id, r.param("genres"), r.viewer()), r.intParam("page", 1), r.intParam("limit", s.settings.pageSize))) {
                    out.add(withTracks(v, v.playlist(p), playlistTracks(s, p)));
                }
                return out;
            }
            Store.Playlist p = s.playlist(id);
            if (p == null || !s.visible(p, r.viewer())) throw ApiServer.notFound("playlist");
            return v.playlistFull(p);
        });
        srv.api("GET", "videos/{id}", Auth.OPTIONAL, r -> {
            Views v = new Views(s, r.viewer());
            String id = r.var("id");
            if (id.equals("latest") || id.equals("popular")) {
                List<Store.Video> videos = Lists.sortLatestVideos(s.videos);
                if (id.equals("popular")) videos.sort((x, y) -> y.plays - x.plays);
                JsonArray out = new JsonArray();
                for (Store.Video x : Lists.page(videos, r.intParam("page", 1), r.intParam("limit", s.settings.pageSize))) out.add(v.video(x));
                return out;
            }
            Store.Video x = s.video(id);
            if (x == null) throw ApiServer.notFound("video");
            return v.videoFull(x);
        });
        srv.api("PUT", "tracks", Auth.OPTIONAL, r -> {
            Views v = new Views(s, r.viewer());
            JsonArray out = new JsonArray();
            for (String id : ids(r)) {
                Store.Track t = s.track(id);
                if (t != null) out.add(v.track(t));
            }
            return out;
        });
        srv.api("PUT", "videos", Auth.OPTIONAL, r -> {
            Views v = new Views(s, r.viewer());
            JsonArray out = new JsonArray();
            for (String id : ids(r)) {
                Store.Video x = s.video(id);
                if (x != null) out.add(v.video(x));
            }
            return out;
        });
        srv.api("GET", "radios/{id}", Auth.OPTIONAL, r -> {
            Store.Radio x = s.radio(r.var("id"));
            if (x == null) throw ApiServer.notFound("radio");
            return new Views(s, r.viewer()).radio(x);
        });
        srv.api("GET", "home/dynamic/new", Auth.OPTIONAL, r -> {
            Views v = new Views(s, r.viewer());
            int page = r.intParam("page", 1);
            JsonObject o = new JsonObject();
            if (page <= 1 && s.slider != null) {
                JsonArray slider = new JsonArray();
                slider.add(row(s, v, s.slider, 1, s.settings.pageSize));
                o.add("slider", slider);
            }
            JsonArray rows = new JsonArray();
            for (Store.HomeRow row : Lists.page(s.homeRows, page, s.settings.homeRowsPerPage)) rows.add(row(s, v, row, 1, s.settings.pageSize));
            o.add("rows", rows);
            return o;
        });
        srv.api("GET", "home/rows/{id}", Auth.OPTIONAL, r -> {
            Store.HomeRow row = s.homeRow(r.var("id"));
            if (row == null) throw ApiServer.notFound("row");
            return row(s, new Views(s, r.viewer()), row, r.intParam("page", 1), r.intParam("limit", s.settings.pageSize));
        });
        srv.api("GET", "search", Auth.OPTIONAL, r -> search(s, r));
        srv.api("GET", "search/{type}", Auth.OPTIONAL, r -> {
            JsonObject all = search(s, r);
            JsonElement list = all.get(r.var("type"));
            if (list == null || !list.isJsonArray()) throw ApiServer.notFound("search type");
            List<JsonElement> items = new ArrayList<>();
            list.getAsJsonArray().forEach(items::add);
            JsonArray out = new JsonArray();
            for (JsonElement e : Lists.page(items, r.intParam("page", 1), r.intParam("limit", s.settings.pageSize))) out.add(e);
            return out;
        });
        srv.api("GET", "laws", Auth.OPTIONAL, r -> ApiServer.Resp.text(s.laws));
    }

    /** A JSON array of ids sent as the request body. */
    static List<String> ids(Req r) throws ApiError {
        if (r.json == null || !r.json.isJsonArray()) throw ApiServer.badRequest("expected a JSON array of ids", "درخواست معتبر نیست");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : r.json.getAsJsonArray()) ids.add(e.getAsString());
        return ids;
    }

    /** One home row (NVKRowData, read by RowDataAdapter: "model" comes before "data"), with one page of its items. */
    static JsonObject row(Store s, Views v, Store.HomeRow row, int page, int limit) {
        JsonObject o = Views.obj("id", row.id, "title", row.title, "slug", row.slug, "model", row.model,
                "options", Views.obj("query", row.query != null ? row.query : row.slug, "showAllEnabled", row.showAllEnabled));
        o.add("data", Views.array(Lists.page(rowItems(s, v, row), page, limit)));
        return o;
    }

    /** A row's album or playlist carries its tracks (RowDataAdapter reads "_tracks"): the options sheets and play act on them. */
    static JsonObject withTracks(Views v, JsonObject item, List<Store.Track> tracks) {
        JsonArray out = new JsonArray();
        for (Store.Track t : tracks) out.add(v.track(t));
        item.add("_tracks", out);
        return item;
    }

    /** A playlist's tracks the store knows, in the playlist's order; listed playlists carry them for the options sheet. */
    static List<Store.Track> playlistTracks(Store s, Store.Playlist p) {
        List<Store.Track> tracks = new ArrayList<>();
        for (String id : p.tracks) if (s.track(id) != null) tracks.add(s.track(id));
        return tracks;
    }

    /** The row's items: its fixed ids, or the query "kind:order" computed from the store. */
    static List<JsonObject> rowItems(Store s, Views v, Store.HomeRow row) {
        List<JsonObject> out = new ArrayList<>();
        String q = row.query == null ? "" : row.query;
        switch (row.model) {
            case "Album": {
                List<Store.Album> albums = new ArrayList<>();
                if (row.items != null) {
                    for (String id : row.items) if (s.album(id) != null) albums.add(s.album(id));
                } else if (q.equals("albums:singles")) {
                    albums = Lists.albums(s, "latest", "all", true, null);
                } else if (q.equals("albums:featured")) {
                    for (Store.Album a : Lists.sortLatest(s, s.albums)) if (a.featured) albums.add(a);
                } else {
                    albums = Lists.albums(s, q.endsWith("popular") ? "popular" : "latest", "all", false, null);
                }
                for (Store.Album a : albums) out.add(withTracks(v, v.album(a), s.albumTracks(a.id)));
                break;
            }
            case "Playlist": {
                List<Store.Playlist> playlists = new ArrayList<>();
                if (row.items != null) {
                    for (String id : row.items) if (s.playlist(id) != null && !s.playlist(id).isPrivate) playlists.add(s.playlist(id));
                } else {
                    playlists = Lists.playlists(s, q.substring(q.indexOf(':') + 1), "all", v.viewer);
                }
                for (Store.Playlist p : playlists) {
                    List<Store.Track> tracks = new ArrayList<>();
                    for (String id : p.tracks) if (s.track(id) != null) tracks.add(s.track(id));
                    out.add(withTracks(v, v.playlist(p), tracks));
                }
                break;
            }
            case "Video": {
                List<Store.Video> videos = new ArrayList<>();
                if (row.items != null) {
                    for (String id : row.items) if (s.video(id) != null) videos.add(s.video(id));
                } else {
                    videos = Lists.sortLatestVideos(s.videos);
                    if (q.endsWith("popular")) videos.sort((x, y) -> y.plays - x.plays);
                }
                for (Store.Video x : videos) out.add(v.video(x));
                break;
            }
            case "Artist": {
                List<Store.Artist> artists = new ArrayList<>();
                if (row.items != null) {
                    for (String id : row.items) if (s.artist(id) != null) artists.add(s.artist(id));
                } else {
                    artists.addAll(s.artists);
                    artists.sort((x, y) -> s.artistScore(y) - s.artistScore(x));
                }
                for (Store.Artist a : artists) out.add(v.artist(a));
                break;
            }
            case "Radio":
                for (Store.Radio x : s.radios) {
                    if (row.items != null ? row.items.contains(x.id) : x.featured) out.add(v.radio(x));
                }
                break;
            case "Genre":
                for (Store.Genre g : s.genres) {
                    if (row.items != null ? row.items.contains(g.id) : g.primary) out.add(v.genre(g));
                }
                break;
            default:
                break;
        }
        return out;
    }

    /** Matches the "query" (or "q") parameter against titles and names; the same shape SearchResultsRecyclerViewAdapter reads. */
    static JsonObject search(Store s, Req r) {
        String q = r.param("query", r.param("q", ""));
        Views v = new Views(s, r.viewer());
        JsonArray tracks = new JsonArray(), albums = new JsonArray(), artists = new JsonArray(), playlists = new JsonArray(),
                videos = new JsonArray(), users = new JsonArray(), top = new JsonArray();
        for (Store.Artist a : s.artists) {
            if (Lists.matches(q, a.name)) {
                artists.add(v.artist(a));
                top.add(Views.obj("model", "artist", "body", v.artist(a)));
            }
        }
        for (Store.Album a : Lists.sortPopular(s, s.albums)) {
            if (Lists.matches(q, a.title)) {
                albums.add(withTracks(v, v.album(a), s.albumTracks(a.id)));
                if (top.size() < 5) top.add(Views.obj("model", "album", "body", withTracks(v, v.album(a), s.albumTracks(a.id))));
            }
        }
        List<Store.Track> byPlays = new ArrayList<>(s.tracks);
        byPlays.sort((x, y) -> y.plays - x.plays);
        for (Store.Track t : byPlays) {
            if (Lists.matches(q, t.title)) {
                tracks.add(v.track(t));
                if (top.size() < 5) top.add(Views.obj("model", "track", "body", v.track(t)));
            }
        }
        for (Store.Playlist p : s.playlists) if (!p.isPrivate && Lists.matches(q, p.title)) playlists.add(v.playlist(p));
        for (Store.Video x : s.videos) if (Lists.matches(q, x.title)) videos.add(v.video(x));
        for (Store.User u : s.users) if (Lists.matches(q, u.displayName)) users.add(v.user(u));
        return Views.obj("query", q, "topResults", top, "tracks", tracks, "albums", albums, "artists", artists,
                "playlists", playlists, "videos", videos, "users", users);
    }
}
