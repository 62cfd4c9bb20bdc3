/*
 * Stand-in for the app's API server: what users do and keep — comments, rates, their playlists,
 * follows of artists and playlists, the archive (init, sync, add, remove), the inbox, play logs,
 * the A/B offer and track and video downloads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Auth;
import stubserver.ApiServer.Req;

/**
 * Routes that change the store; later reads (details, lists, archive sync, current user) show
 * each change.
 */
class ActivityApi {
    static final List<String> COMMENT_TYPES = Arrays.asList("album", "playlist", "video");

    static void register(ApiServer srv) {
        Store s = srv.store();

        // comments
        srv.api("GET", "comments/{type}/{id}", Auth.OPTIONAL, r -> {
            List<Store.Comment> list = new ArrayList<>();
            for (Store.Comment c : s.comments) if (c.entityType.equals(r.var("type")) && c.entityId.equals(r.var("id"))) list.add(c);
            list.sort((a, b) -> Long.compare(Store.millis(b.created), Store.millis(a.created)));
            Views v = new Views(s, r.viewer());
            JsonArray out = new JsonArray();
            for (Store.Comment c : Lists.page(list, r.intParam("page", 1), r.intParam("limit", s.settings.pageSize))) out.add(v.comment(c));
            return out;
        });
        srv.api("POST", "comments", Auth.USER, r -> {
            String type = r.param("entityType", ""), id = r.param("_entityId", ""), text = r.param("text", "").trim();
            if (!COMMENT_TYPES.contains(type) || !exists(s, type, id, r.viewer())) throw ApiServer.notFound(type.isEmpty() ? "entity" : type);
            if (text.isEmpty()) throw ApiServer.badRequest("empty comment", "متن نظر را وارد کنید");
            Store.Comment c = new Store.Comment();
            c.id = s.newId("co");
            c.entityType = type;
            c.entityId = id;
            c.author = r.user.id;
            c.text = text;
            c.created = Instant.now().toString();
            s.comments.add(c);
            return new Views(s, r.viewer()).comment(c);
        });
        srv.api("PUT", "comments/{id}", Auth.USER, r -> {
            Store.Comment c = ownComment(s, r);
            String text = r.param("text", "").trim();
            if (text.isEmpty()) throw ApiServer.badRequest("empty comment", "متن نظر را وارد کنید");
            c.text = text;
            return new Views(s, r.viewer()).comment(c);
        });
        srv.api("DELETE", "comments/{id}", Auth.USER, r -> {
            s.comments.remove(ownComment(s, r));
            return Views.obj("message", "deleted");
        });
        srv.api("POST", "comments/{id}/report", Auth.USER, r -> {
            Store.Comment c = s.comment(r.var("id"));
            if (c == null) throw ApiServer.notFound("comment");
            c.reports++;
            return Views.obj("message", "reported");
        });

        // rates: the AlbumRatingResponse shape for all three
        for (String type : COMMENT_TYPES) {
            srv.api("PUT", type + "s/{id}/rate", Auth.USER, r -> {
                if (!exists(s, type, r.var("id"), r.viewer())) throw ApiServer.notFound(type);
                int rate = r.intParam("rate", 0);
                if (rate < 1 || rate > 5) throw ApiServer.badRequest("rate must be 1 to 5", "امتیاز باید بین ۱ تا ۵ باشد");
                s.setRate(type, r.var("id"), r.user.id, rate);
                int[] report = s.rateReport(type, r.var("id"));
                return Views.obj("message", "rated", "averageUserRate", String.valueOf(Views.average(report)),
                        "rateNum", Views.count(report), "userRateNumReport", Views.ints(report));
            });
        }

        // playlists of the user
        srv.api("POST", "playlists", Auth.USER, r -> {
            String title = r.param("title", "").trim();
            if (title.isEmpty()) throw ApiServer.badRequest("title required", "عنوان لیست را وارد کنید");
            Store.Playlist p = new Store.Playlist();
            p.id = s.newId("pl");
            p.title = title;
            p.owner = r.user.id;
            p.isPrivate = "true".equals(r.param("private"));
            p.created = p.updated = LocalDate.now().toString();
            p.tracks = knownTracks(s, r.jsonObject().get("_tracks"));
            s.playlists.add(p);
            s.logArchive(r.user.id, "playlist", p.id, "add");
            return Views.obj("playlist", new Views(s, r.viewer()).playlistFull(p));
        });
        srv.api("PUT", "playlists/{id}/update", Auth.USER, r -> {
            Store.Playlist p = ownPlaylist(s, r);
            String title = r.param("title");
            if (title != null && !title.trim().isEmpty()) p.title = title.trim();
            if (r.param("private") != null) p.isPrivate = "true".equals(r.param("private"));
            if (r.jsonObject().has("trackIds")) p.tracks = knownTracks(s, r.jsonObject().get("trackIds"));
            p.updated = LocalDate.now().toString();
            s.logPlaylistEdit(p);
            return Views.obj("playlist", new Views(s, r.viewer()).playlistFull(p));
        });
        srv.api("POST", "playlists/{id}/tracks", Auth.USER, r -> {
            Store.Playlist p = ownPlaylist(s, r);
            for (String id : knownTracks(s, r.json)) if (!p.tracks.contains(id)) p.tracks.add(id);
            p.updated = LocalDate.now().toString();
            s.logPlaylistEdit(p);
            return Views.obj("playlist", new Views(s, r.viewer()).playlistFull(p));
        });
        srv.api("DELETE", "playlists/{id}", Auth.USER, r -> {
            Store.Playlist p = ownPlaylist(s, r);
            for (String f : s.followers("playlist", p.id)) s.setFollow(f, "playlist", p.id, false);
            s.logArchive(p.owner, "playlist", p.id, "remove");
            s.playlists.remove(p);
            return Views.obj("message", "deleted");
        });

        // follows of artists and playlists (also the archive's artists and playlists)
        srv.api("POST", "artists/{id}/follow", Auth.USER, r -> followArtist(s, r, true));
        srv.api("DELETE", "artists/{id}/follow", Auth.USER, r -> followArtist(s, r, false));
        srv.api("POST", "playlists/{id}/follow", Auth.USER, r -> followPlaylist(s, r, true));
        srv.api("DELETE", "playlists/{id}/follow", Auth.USER, r -> followPlaylist(s, r, false));

        // archive
        srv.api("GET", "archive/init", Auth.USER, r -> archiveInit(s, r.user));
        srv.api("GET", "archive/sync", Auth.USER, r -> archiveSync(s, r));
        srv.api("POST", "archive/albums", Auth.USER, r -> archive(s, r, "album", r.param("albumId"), true));
        srv.api("POST", "archive/tracks", Auth.USER, r -> archive(s, r, "track", r.param("trackId"), true));
        srv.api("POST", "archive/videos", Auth.USER, r -> archive(s, r, "video", r.param("videoId"), true));
        srv.api("DELETE", "archive/albums/{id}", Auth.USER, r -> archive(s, r, "album", r.var("id"), false));
        srv.api("DELETE", "archive/tracks/{id}", Auth.USER, r -> archive(s, r, "track", r.var("id"), false));
        srv.api("DELETE", "archive/videos/{id}", Auth.USER, r -> archive(s, r, "video", r.var("id"), false));

        // inbox
        srv.api("GET", "inbox", Auth.USER, r -> inbox(s, r));
        srv.api("POST", "inbox/log", Auth.USER, r -> {
            s.inboxLogs.add(logEntry(r));
            return Views.obj("message", "logged");
        });

        // play logs and search hits
        for (String kind : new String[]{"playlogs/batch", "playlogs/local/batch", "playlogs/radio/batch", "playlogs/video/batch"}) {
            srv.api("POST", kind, Auth.OPTIONAL, r -> playLogs(s, r, kind));
        }
        srv.api("POST", "search/hit", Auth.OPTIONAL, r -> {
            s.searchHits.add(logEntry(r));
            return Views.obj("message", "logged");
        });

        // A/B trial offer: the answer is recorded, a trial is never granted here
        srv.api("POST", "users/abtest", Auth.USER, r -> {
            s.abTests.put(r.user.id, "accepted:" + r.param("category", ""));
            r.user.trialScenario = null;
            throw new ApiError(403, "offer_unavailable", "no trial offer for this account", "این پیشنهاد برای حساب شما فعال نیست");
        });
        srv.api("DELETE", "users/abtest", Auth.USER, r -> {
            s.abTests.put(r.user.id, "declined:" + r.param("category", ""));
            r.user.trialScenario = null;
            return Views.obj("message", "declined");
        });

        // downloads: the file itself, when the user's package (or the free quota) allows it
        srv.api("GET", "tracks/{id}/cache/{quality}", Auth.USER, r -> {
            Store.Track t = existingTrack(s, r);
            Store.Album a = s.album(t.album);
            boolean download = s.isPremium(r.user) || r.user.permanentAlbums.contains(a.id);
            if (!download) throw noDownload();
            return Media.audio(t.duration, false);
        });
        srv.api("GET", "tracks/{id}/free/link/{quality}", Auth.USER, r -> {
            Store.Track t = existingTrack(s, r);
            Store.Album a = s.album(t.album);
            if (a == null || !a.freeDownload || a.premium || t.premium) throw noDownload();
            Store.User u = r.user;
            if (!u.freeDownloads.contains(t.id)) {
                if (u.freeDownloadRemain <= 0) {
                    throw new ApiError(403, "free_quota_used", "no free downloads left", "سهمیه دانلود رایگان شما تمام شده است");
                }
                u.freeDownloadRemain--;
                u.freeDownloads.add(t.id);
            }
            return Media.audio(t.duration, false);
        });
        srv.api("GET", "videos/{id}/cache/{quality}", Auth.USER, r -> {
            Store.Video v = s.video(r.var("id"));
            if (v == null) throw ApiServer.notFound("video");
            if (!s.isPremium(r.user)) throw noDownload();
            return Media.video(v.duration, false);
        });
        srv.api("DELETE", "tracks/{id}/free/cache", Auth.USER, r -> {
            Store.Track t = existingTrack(s, r);
            if (r.user.freeDownloads.remove(t.id)) r.user.freeDownloadRemain++;
            s.deletedDownloads.add("tracks/" + t.id + "/free?udid=" + r.param("udid", ""));
            return Views.obj("message", "deleted");
        });
        for (String type : new String[]{"tracks", "albums", "playlists", "videos"}) {
            srv.api("DELETE", type + "/{id}/cache", Auth.USER, r -> {
                if (!exists(s, type.substring(0, type.length() - 1), r.var("id"), r.viewer())) throw ApiServer.notFound(type);
                s.deletedDownloads.add(type + "/" + r.var("id"));
                return Views.obj("message", "deleted");
            });
        }
    }

    static ApiError noDownload() {
        return new ApiError(403, "download_not_allowed", "download needs a premium package", "برای دانلود این مورد اشتراک ویژه لازم است");
    }

    static Store.Track existingTrack(Store s, Req r) throws ApiError {
        Store.Track t = s.track(r.var("id"));
        if (t == null) throw ApiServer.notFound("track");
        return t;
    }

    static boolean exists(Store s, String type, String id, String viewer) {
        switch (type) {
            case "album": return s.album(id) != null;
            case "track": return s.track(id) != null;
            case "video": return s.video(id) != null;
            case "artist": return s.artist(id) != null;
            case "playlist": return s.playlist(id) != null && s.visible(s.playlist(id), viewer);
            default: return false;
        }
    }

    static Store.Comment ownComment(Store s, Req r) throws ApiError {
        Store.Comment c = s.comment(r.var("id"));
        if (c == null) throw ApiServer.notFound("comment");
        if (!c.author.equals(r.user.id)) throw new ApiError(403, "forbidden", "not your comment", "فقط نویسنده نظر می‌تواند آن را تغییر دهد");
        return c;
    }

    static Store.Playlist ownPlaylist(Store s, Req r) throws ApiError {
        Store.Playlist p = s.playlist(r.var("id"));
        if (p == null || !s.visible(p, r.viewer())) throw ApiServer.notFound("playlist");
        if (!p.owner.equals(r.user.id)) throw new ApiError(403, "forbidden", "not your playlist", "فقط سازنده لیست می‌تواند آن را تغییر دهد");
        return p;
    }

    static List<String> knownTracks(Store s, JsonElement ids) {
        List<String> out = new ArrayList<>();
        if (ids == null || !ids.isJsonArray()) return out;
        for (JsonElement e : ids.getAsJsonArray()) {
            String id = e.getAsString();
            if (s.track(id) != null && !out.contains(id)) out.add(id);
        }
        return out;
    }

    static JsonObject followArtist(Store s, Req r, boolean on) throws ApiError {
        if (s.artist(r.var("id")) == null) throw ApiServer.notFound("artist");
        s.setFollow(r.user.id, "artist", r.var("id"), on);
        return Views.obj("message", on ? "followed" : "unfollowed");
    }

    static JsonObject followPlaylist(Store s, Req r, boolean on) throws ApiError {
        Store.Playlist p = s.playlist(r.var("id"));
        if (p == null || !s.visible(p, r.viewer())) throw ApiServer.notFound("playlist");
        if (p.owner.equals(r.user.id)) throw ApiServer.badRequest("own playlist", "این لیست متعلق به خود شماست");
        s.setFollow(r.user.id, "playlist", p.id, on);
        return Views.obj("message", on ? "followed" : "unfollowed");
    }

    static JsonObject archive(Store s, Req r, String type, String id, boolean on) throws ApiError {
        if (id == null || !exists(s, type, id, r.viewer())) throw ApiServer.notFound(type);
        s.setArchived(r.user.id, type, id, on);
        return Views.obj("message", on ? "added" : "removed");
    }

    /** Whether the item is in the user's archive now: archived albums, tracks and videos, followed artists and playlists, own playlists. */
    static boolean inArchive(Store s, String user, String type, String id) {
        switch (type) {
            case "artist": return s.follows(user, "artist", id);
            case "playlist": {
                Store.Playlist p = s.playlist(id);
                return p != null && (p.owner.equals(user) || s.follows(user, "playlist", id));
            }
            default: return s.archived(user, type, id);
        }
    }

    static JsonObject models(Store s, Views v, Map<String, List<String>> ids) {
        JsonArray albums = new JsonArray(), artists = new JsonArray(), playlists = new JsonArray(), tracks = new JsonArray(), videos = new JsonArray();
        for (String id : ids.get("album")) if (s.album(id) != null) albums.add(v.albumFull(s.album(id)));
        for (String id : ids.get("artist")) if (s.artist(id) != null) artists.add(v.artist(s.artist(id)));
        for (String id : ids.get("playlist")) if (s.playlist(id) != null) playlists.add(v.playlistFull(s.playlist(id)));
        for (String id : ids.get("track")) if (s.track(id) != null) tracks.add(v.track(s.track(id)));
        for (String id : ids.get("video")) if (s.video(id) != null) videos.add(v.video(s.video(id)));
        return Views.obj("_albums", albums, "_artists", artists, "_playlists", playlists, "_tracks", tracks, "_videos", videos);
    }

    static Map<String, List<String>> emptyIds() {
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (String t : new String[]{"album", "artist", "playlist", "track", "video"}) m.put(t, new ArrayList<>());
        return m;
    }

    /** NVKInit: everything in the user's archive now, and the sync token to continue from. */
    static JsonObject archiveInit(Store s, Store.User u) {
        Map<String, List<String>> ids = emptyIds();
        for (Store.Archive a : s.archives) if (a.user.equals(u.id)) ids.get(a.type).add(a.id);
        ids.get("artist").addAll(s.followed(u.id, "artist"));
        for (Store.Playlist p : s.playlists) if (p.owner.equals(u.id)) ids.get("playlist").add(p.id);
        for (String id : s.followed(u.id, "playlist")) if (!ids.get("playlist").contains(id)) ids.get("playlist").add(id);
        JsonObject o = models(s, new Views(s, u.id), ids);
        o.addProperty("_id", "archive-" + u.id);
        o.addProperty("_user", u.id);
        o.addProperty("lastSync", String.valueOf(s.archiveSeq));
        return o;
    }

    /** NVKSync: the net changes to the user's archive after the "lastSync" token. */
    static JsonObject archiveSync(Store s, Req r) throws ApiError {
        long since;
        try {
            since = Long.parseLong(r.param("lastSync", "0"));
        } catch (NumberFormatException e) {
            throw ApiServer.badRequest("bad lastSync", "درخواست معتبر نیست");
        }
        Map<String, String> last = new LinkedHashMap<>();
        for (Store.ArchiveChange c : s.archiveChanges) {
            if (c.seq <= since || !c.user.equals(r.user.id)) continue;
            String key = c.type + "|" + c.id;
            if (c.kind.equals("edit") && "add".equals(last.get(key))) continue;
            last.put(key, c.kind);
        }
        Map<String, List<String>> added = emptyIds(), edited = emptyIds(), removed = emptyIds();
        for (Map.Entry<String, String> e : last.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('|')), id = e.getKey().substring(e.getKey().indexOf('|') + 1);
            boolean now = inArchive(s, r.user.id, type, id);
            if (!now) removed.get(type).add(id);
            else (e.getValue().equals("edit") ? edited : added).get(type).add(id);
        }
        Views v = new Views(s, r.viewer());
        JsonObject removedIds = new JsonObject();
        for (Map.Entry<String, List<String>> e : removed.entrySet()) removedIds.add("_" + e.getKey() + "s", Views.strings(e.getValue()));
        return Views.obj("addedModels", models(s, v, added), "editedModels", models(s, v, edited), "removedModels", removedIds,
                "lastSync", String.valueOf(s.archiveSeq));
    }

    /** NVKUserInboxMessage list, newest first; listed messages count as seen. */
    static JsonArray inbox(Store s, Req r) {
        Store.User u = r.user;
        List<Store.InboxMessage> mine = new ArrayList<>();
        for (Store.InboxMessage m : s.inbox) if (m.users == null || m.users.contains(u.id)) mine.add(m);
        mine.sort((a, b) -> Long.compare(Store.millis(b.created), Store.millis(a.created)));
        List<String> seen = s.seenInbox.computeIfAbsent(u.id, k -> new ArrayList<>());
        Views v = new Views(s, u.id);
        JsonArray out = new JsonArray();
        for (Store.InboxMessage m : Lists.page(mine, r.intParam("page", 1), r.intParam("limit", s.settings.pageSize))) {
            JsonArray actions = new JsonArray();
            for (Store.InboxAction a : m.actions) {
                JsonObject action = Views.obj("_id", a.id, "title", a.title, "destType", a.destType, "destId", a.destId);
                Store.PremiumPackage p = "payment".equals(a.destType) ? s.premiumPackage(a.destId) : null;
                if (p != null) action.add("destData", v.premiumPackage(p));
                actions.add(action);
            }
            long created = Store.millis(m.created);
            JsonObject message = Views.obj("_id", m.id, "title", m.title, "body", m.body,
                    "img", m.image ? Views.IMAGE_BASE + "inbox/" + m.id + "/" + m.id + ".jpg" : "", "actions", actions);
            out.add(Views.obj("_id", m.id + "-" + u.id, "_inboxMessage", message, "_user", u.id, "jCreated", Store.jalali(created),
                    "uCreated", created, "seen", seen.contains(m.id)));
            if (!seen.contains(m.id)) seen.add(m.id);
        }
        return out;
    }

    static JsonObject playLogs(Store s, Req r, String kind) throws ApiError {
        if (r.json == null || !r.json.isJsonArray()) throw ApiServer.badRequest("expected a JSON array of play logs", "درخواست معتبر نیست");
        int n = 0;
        for (JsonElement e : r.json.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject log = e.getAsJsonObject().deepCopy();
            log.addProperty("_kind", kind);
            if (r.user != null) log.addProperty("_user", r.user.id);
            s.playLogs.add(log);
            JsonElement track = log.get("_track");
            if (track != null && track.isJsonPrimitive() && s.track(track.getAsString()) != null) s.track(track.getAsString()).plays++;
            n++;
        }
        return Views.obj("success", n);
    }

    static JsonObject logEntry(Req r) {
        JsonObject o = r.jsonObject().deepCopy();
        if (r.user != null) o.addProperty("_user", r.user.id);
        o.addProperty("at", Instant.now().toString());
        return o;
    }
}
