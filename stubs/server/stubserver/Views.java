/*
 * Stand-in for the app's API server: turns store items into the JSON shapes the app parses
 * (data/model/Entities, data/repository/source/remote/apiresponses and the row adapters).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * JSON views of albums, artists, tracks, playlists, videos, genres, radios, users and comments as
 * seen by one viewer (the signed-in user, or null).
 */
class Views {
    static final String IMAGE_BASE = "https://cdn.example/images/";

    final Store s;
    final String viewer;

    Views(Store s, String viewer) {
        this.s = s;
        this.viewer = viewer;
    }

    static JsonArray strings(Collection<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) o.add(key, (JsonElement) v);
        else if (v instanceof String) o.addProperty(key, (String) v);
        else if (v instanceof Number) o.addProperty(key, (Number) v);
        else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        else o.add(key, new JsonPrimitive(v.toString()));
    }

    // ---- artists ---------------------------------------------------------------------------

    JsonObject artist(Store.Artist a) {
        return obj("_id", a.id, "displayName", a.name, "followersNum", s.followers("artist", a.id).size());
    }

    JsonArray artists(List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            Store.Artist a = s.artist(id);
            if (a != null) out.add(artist(a));
        }
        return out;
    }

    JsonObject artistFull(Store.Artist a) {
        JsonObject o = artist(a);
        o.addProperty("userFollowing", s.follows(viewer, "artist", a.id));
        List<JsonObject> albums = new ArrayList<>();
        for (Store.Album al : Lists.sortLatest(s, s.albums)) {
            if (!al.artists.contains(a.id)) continue;
            // the artist screen reads each album's tracks (its first track tells a device album)
            JsonObject withTracks = album(al);
            JsonArray alTracks = new JsonArray();
            for (Store.Track t : s.albumTracks(al.id)) alTracks.add(track(t));
            withTracks.add("_tracks", alTracks);
            albums.add(withTracks);
        }
        o.add("_albums", array(albums));
        List<Store.Track> top = new ArrayList<>();
        for (Store.Track t : s.tracks) if (t.artists.contains(a.id)) top.add(t);
        top.sort((x, y) -> y.plays - x.plays);
        JsonArray topTracks = new JsonArray();
        for (int i = 0; i < top.size() && i < 10; i++) topTracks.add(track(top.get(i)));
        o.add("_topTracks", topTracks);
        JsonArray videos = new JsonArray();
        for (Store.Video v : s.videos) if (v.artists.contains(a.id)) videos.add(video(v));
        o.add("_videos", videos);
        JsonArray related = new JsonArray();
        for (Store.Artist other : s.artists) {
            if (other != a && !java.util.Collections.disjoint(other.genres, a.genres)) related.add(artist(other));
        }
        o.add("_relatedArtists", related);
        JsonArray images = new JsonArray();
        for (int i = 1; i <= a.images; i++) {
            images.add(obj("url", IMAGE_BASE + "artists/" + a.id + "/" + a.id + "-gallery" + i + ".jpg", "description", a.name));
        }
        o.add("_otherImages", images);
        return o;
    }

    // ---- albums and tracks -----------------------------------------------------------------

    JsonObject album(Store.Album a) {
        List<Store.Track> tracks = s.albumTracks(a.id);
        int duration = 0;
        for (Store.Track t : tracks) duration += t.duration;
        int[] report = s.rateReport("album", a.id);
        JsonObject o = obj("_id", a.id, "title", a.title, "releaseDate", a.releaseDate, "jReleaseDate", Store.jalali(a.releaseDate),
                "tracksNum", tracks.size(), "duration", duration, "premium", a.premium, "single", a.single,
                "freeDownload", a.freeDownload, "permanentDownloadEnabled", a.permanentDownloadEnabled,
                "permanentDownloadAccess", hasPermanentAccess(a), "_artists", artists(a.artists),
                "averageUserRate", average(report), "userRateNum", count(report),
                "commentsNum", s.commentCount("album", a.id));
        // the package goes with every album view: the premium offer may open from a list
        if (a.permanentDownloadEnabled && a.permanentPackage != null) {
            Store.PremiumPackage p = s.premiumPackage(a.permanentPackage);
            if (p != null) o.add("permanentDownloadPackage", premiumPackage(p));
        }
        return o;
    }

    boolean hasPermanentAccess(Store.Album a) {
        Store.User u = viewer == null ? null : s.user(viewer);
        return u != null && u.permanentAlbums.contains(a.id);
    }

    JsonObject albumFull(Store.Album a) {
        JsonObject o = album(a);
        o.addProperty("description", a.description);
        JsonArray tracks = new JsonArray();
        for (Store.Track t : s.albumTracks(a.id)) tracks.add(track(t));
        o.add("_tracks", tracks);
        int[] report = s.rateReport("album", a.id);
        o.add("userRateNumReport", ints(report));
        o.addProperty("currentUserRate", s.userRate("album", a.id, viewer));
        o.add("_comments", firstComments("album", a.id));
        JsonArray byArtists = new JsonArray(), related = new JsonArray();
        for (Store.Album other : Lists.sortLatest(s, s.albums)) {
            if (other == a) continue;
            if (!java.util.Collections.disjoint(other.artists, a.artists)) byArtists.add(album(other));
            else if (!java.util.Collections.disjoint(other.genres, a.genres)) related.add(album(other));
        }
        o.add("_artistsAlbums", byArtists);
        o.add("_relatedAlbums", related);
        JsonArray videos = new JsonArray();
        for (Store.Video v : s.videos) if (!java.util.Collections.disjoint(v.artists, a.artists)) videos.add(video(v));
        o.add("_relatedVideos", videos);
        JsonArray images = new JsonArray();
        for (int i = 1; i <= a.images; i++) {
            images.add(obj("url", IMAGE_BASE + "albums/" + a.id + "/" + a.id + "-gallery" + i + ".jpg", "description", a.title));
        }
        o.add("_otherImages", images);
        return o;
    }

    JsonObject track(Store.Track t) {
        Store.Album a = s.album(t.album);
        long size = 4000L * t.duration;
        JsonObject o = obj("_id", t.id, "title", t.title, "displayName", t.title, "duration", t.duration, "disk", t.disk,
                "trackNumber", t.trackNumber, "premium", t.premium || (a != null && a.premium),
                "freeDownload", a != null && a.freeDownload && !a.premium, "mimeType", "audio/mpeg",
                "fileSize", String.valueOf(size), "_artists", artists(t.artists));
        if (a != null) o.add("_album", album(a));
        return o;
    }

    // ---- playlists -------------------------------------------------------------------------

    JsonObject playlist(Store.Playlist p) {
        int duration = 0, n = 0;
        for (String id : p.tracks) {
            Store.Track t = s.track(id);
            if (t != null) { duration += t.duration; n++; }
        }
        int[] report = s.rateReport("playlist", p.id);
        Store.User owner = s.user(p.owner);
        return obj("_id", p.id, "title", p.title, "description", p.description, "created", p.created, "updated", p.updated,
                "duration", duration, "tracksNum", n, "isPrivate", p.isPrivate,
                "followersNum", s.followers("playlist", p.id).size(), "commentsNum", s.commentCount("playlist", p.id),
                "userRateNum", count(report), "averageUserRate", average(report),
                "_user", owner == null ? null : user(owner));
    }

    JsonObject playlistFull(Store.Playlist p) {
        JsonObject o = playlist(p);
        JsonArray tracks = new JsonArray();
        for (String id : p.tracks) {
            Store.Track t = s.track(id);
            if (t != null) tracks.add(track(t));
        }
        o.add("_tracks", tracks);
        o.add("userRateNumReport", ints(s.rateReport("playlist", p.id)));
        o.addProperty("currentUserRate", s.userRate("playlist", p.id, viewer));
        o.add("_comments", firstComments("playlist", p.id));
        o.addProperty("userFollowing", s.follows(viewer, "playlist", p.id));
        JsonArray related = new JsonArray();
        for (Store.Playlist other : s.playlists) {
            if (other != p && !other.isPrivate && !java.util.Collections.disjoint(other.genres, p.genres)) related.add(playlist(other));
        }
        o.add("_relatedPlaylists", related);
        return o;
    }

    // ---- videos, genres, radios ------------------------------------------------------------

    JsonObject video(Store.Video v) {
        int[] report = s.rateReport("video", v.id);
        JsonArray downloads = new JsonArray(), streams = new JsonArray();
        int[][] qualities = {{360, 700}, {720, 1800}};
        for (int[] q : qualities) {
            downloads.add(obj("quality", String.valueOf(q[0]), "size", String.valueOf((long) q[1] * 125 * v.duration), "title", q[0] + "p"));
            streams.add(obj("slug", String.valueOf(q[0]), "title", q[0] + "p", "bitrate", q[1]));
        }
        return obj("_id", v.id, "title", v.title, "type", v.type, "description", v.description, "releaseDate", v.releaseDate,
                "jReleaseDate", Store.jalali(v.releaseDate), "duration", v.duration,
                "commentsNum", s.commentCount("video", v.id), "_artists", artists(v.artists),
                "downloadQualities", downloads, "streamQualities", streams, "otherImages", new JsonArray(),
                "averageUserRate", average(report), "userRateNum", count(report));
    }

    JsonObject videoFull(Store.Video v) {
        JsonObject o = video(v);
        o.add("userRateNumReport", ints(s.rateReport("video", v.id)));
        o.addProperty("currentUserRate", s.userRate("video", v.id, viewer));
        o.add("_comments", firstComments("video", v.id));
        JsonArray related = new JsonArray();
        for (Store.Video other : s.videos) {
            if (other != v && (!java.util.Collections.disjoint(other.artists, v.artists) || !java.util.Collections.disjoint(other.genres, v.genres))) related.add(video(other));
        }
        o.add("_relatedVideos", related);
        return o;
    }

    JsonObject genre(Store.Genre g) {
        return obj("_id", g.id, "title", g.title, "titleFa", g.titleFa);
    }

    JsonObject genreFull(Store.Genre g) {
        JsonObject o = genre(g);
        List<Store.Album> albums = new ArrayList<>(), singles = new ArrayList<>();
        for (Store.Album a : s.albums) if (a.genres.contains(g.id)) (a.single ? singles : albums).add(a);
        o.add("latestAlbums", albumList(Lists.sortLatest(s, albums)));
        o.add("latestSingles", albumList(Lists.sortLatest(s, singles)));
        o.add("popularAlbums", albumList(Lists.sortPopular(s, albums)));
        o.add("popularSingles", albumList(Lists.sortPopular(s, singles)));
        List<Store.Video> videos = new ArrayList<>();
        for (Store.Video v : s.videos) if (v.genres.contains(g.id)) videos.add(v);
        JsonArray latestVideos = new JsonArray(), popularVideos = new JsonArray();
        for (Store.Video v : Lists.sortLatestVideos(videos)) latestVideos.add(video(v));
        videos.sort((x, y) -> y.plays - x.plays);
        for (Store.Video v : videos) popularVideos.add(video(v));
        o.add("latestVideos", latestVideos);
        o.add("popularVideos", popularVideos);
        List<Store.Artist> artists = new ArrayList<>();
        for (Store.Artist a : s.artists) if (a.genres.contains(g.id)) artists.add(a);
        artists.sort((x, y) -> s.artistScore(y) - s.artistScore(x));
        JsonArray popularArtists = new JsonArray();
        for (Store.Artist a : artists) popularArtists.add(artist(a));
        o.add("popularArtists", popularArtists);
        JsonArray playlists = new JsonArray();
        for (Store.Playlist p : Lists.sortPopularPlaylists(s, s.playlists)) if (!p.isPrivate && p.genres.contains(g.id)) playlists.add(playlist(p));
        o.add("popularPlaylists", playlists);
        List<Store.Track> tracks = new ArrayList<>();
        for (Store.Track t : s.tracks) {
            Store.Album a = s.album(t.album);
            if (a != null && a.genres.contains(g.id)) tracks.add(t);
        }
        tracks.sort((x, y) -> y.plays - x.plays);
        JsonArray popularTracks = new JsonArray();
        for (Store.Track t : tracks) popularTracks.add(track(t));
        o.add("popularTracks", popularTracks);
        return o;
    }

    JsonArray albumList(List<Store.Album> albums) {
        JsonArray a = new JsonArray();
        // listed albums carry their tracks: the options sheet queues them and adds them to playlists
        for (Store.Album al : albums) a.add(CatalogApi.withTracks(this, album(al), s.albumTracks(al.id)));
        return a;
    }

    JsonObject radio(Store.Radio r) {
        JsonArray tracks = new JsonArray();
        int duration = 0;
        for (String id : r.tracks) {
            Store.Track t = s.track(id);
            if (t != null) { tracks.add(track(t)); duration += t.duration; }
        }
        return obj("_id", r.id, "title", r.title, "description", r.description, "duration", duration, "tracksNum", tracks.size(),
                "bold", r.bold, "enabled", true, "featured", r.featured, "tags", strings(r.tags), "_genres", strings(r.genres),
                "_tracks", tracks);
    }

    // ---- users and comments ----------------------------------------------------------------

    JsonObject user(Store.User u) {
        return obj("_id", u.id, "displayName", u.displayName, "hasAvatar", u.hasAvatar, "isPremium", s.isPremium(u),
                "followersNum", s.followers("user", u.id).size());
    }

    JsonObject userFull(Store.User u) {
        JsonObject o = user(u);
        boolean self = u.id.equals(viewer);
        if (self && u.email != null) o.addProperty("email", u.email);
        o.addProperty("userFollowing", s.follows(viewer, "user", u.id));
        JsonArray fArtists = new JsonArray(), fUsers = new JsonArray(), fPlaylists = new JsonArray();
        for (String id : s.followed(u.id, "artist")) { Store.Artist a = s.artist(id); if (a != null) fArtists.add(artist(a)); }
        for (String id : s.followed(u.id, "user")) { Store.User f = s.user(id); if (f != null) fUsers.add(user(f)); }
        for (String id : s.followed(u.id, "playlist")) {
            Store.Playlist p = s.playlist(id);
            if (p != null && s.visible(p, viewer)) fPlaylists.add(playlist(p));
        }
        o.add("following", obj("_artists", fArtists, "_users", fUsers, "_playlists", fPlaylists,
                "followingArtistsNum", fArtists.size(), "followingUsersNum", fUsers.size(), "followingPlaylistsNum", fPlaylists.size()));
        JsonArray own = new JsonArray();
        for (Store.Playlist p : s.playlists) if (p.owner.equals(u.id) && s.visible(p, viewer)) own.add(playlist(p));
        o.add("_playlists", own);
        return o;
    }

    /** The first page of an item's comments, newest first: the detail screens hand it to the comments list as page 1. */
    JsonArray firstComments(String type, String id) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : s.comments) if (c.entityType.equals(type) && c.entityId.equals(id)) list.add(c);
        list.sort((x, y) -> Long.compare(Store.millis(y.created), Store.millis(x.created)));
        JsonArray out = new JsonArray();
        for (Store.Comment c : Lists.page(list, 1, s.settings.pageSize)) out.add(comment(c));
        return out;
    }

    JsonObject comment(Store.Comment c) {
        Store.User author = s.user(c.author);
        long created = Store.millis(c.created);
        return obj("_id", c.id, "entityType", c.entityType, "_entityId", c.entityId, "text", c.text,
                "_author", author == null ? null : user(author), "jCreated", Store.jalali(created), "uCreated", created);
    }

    JsonObject premiumPackage(Store.PremiumPackage p) {
        return obj("packageId", p.packageId, "slug", p.slug, "category", p.category, "title", p.title,
                "description", p.description, "message", p.message, "price", p.price, "currency", p.currency,
                "currencyFa", p.currencyFa, "discount", p.discount, "discountEnabled", p.discountEnabled,
                "discountedPrice", p.discountEnabled ? p.discountedPrice : p.price, "duration", p.duration,
                "features", strings(p.features), "paymentMethods", strings(p.paymentMethods),
                "productCode", p.productCode, "autoCharge", p.autoCharge);
    }

    static JsonArray ints(int[] values) {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }

    static int count(int[] report) {
        int n = 0;
        for (int v : report) n += v;
        return n;
    }

    static float average(int[] report) {
        int n = count(report), sum = 0;
        for (int i = 0; i < report.length; i++) sum += report[i] * (i + 1);
        return n == 0 ? 0f : Math.round(sum * 10f / n) / 10f;
    }
}
