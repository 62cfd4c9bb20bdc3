/*
 * Stand-in for the app's API server: the image, stream and media hosts (cdn.example,
 * stream.example, media.example, static.tunebox.example, ads.example). Images are PNGs and media
 * are silent MP3 / MP4 files and HLS playlists, all made in code.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Req;
import stubserver.ApiServer.Resp;

/**
 * Generated media: images for every catalogue item, MP3 frames of silence (MPEG-1 Layer III,
 * 48 kHz mono, 32 kbit/s, 96-byte frames of 1152 samples), an MP4 holding those frames as its
 * audio track, and single-segment HLS playlists.
 */
class Media {
    static final int PREVIEW_SECONDS = 30, MAX_SECONDS = 600;
    static final int FRAME_BYTES = 96, FRAME_SAMPLES = 1152, SAMPLE_RATE = 48000;
    private static final Map<String, byte[]> CACHE = new HashMap<>();

    static void register(ApiServer srv) {
        Store s = srv.store();
        srv.host("cdn.example", "GET", "images/{kind}/{id}/{file}", r -> image(s, r));
        srv.host("static.tunebox.example", "GET", "images/{kind}/{id}/{file}", r -> image(s, r));
        for (String host : new String[]{"stream.example", "media.example"}) srv.host(host, "GET", "**", r -> stream(s, r));
        srv.host("ads.example", "GET", "vast.xml", r -> Resp.of(200, "application/xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\"></VAST>".getBytes(StandardCharsets.UTF_8)));
    }

    // ---- images ---------------------------------------------------------------------------

    /** images/<kind>/<id>/<id>[-<version>].jpg for an item that exists; a numeric version is the edge in pixels. */
    static Resp image(Store s, Req r) throws ApiError {
        String kind = r.var("kind"), id = r.var("id"), file = r.var("file");
        boolean exists;
        switch (kind) {
            case "albums": exists = s.album(id) != null; break;
            case "artists": exists = s.artist(id) != null; break;
            case "playlists": exists = s.playlist(id) != null; break;
            case "videos": exists = s.video(id) != null; break;
            case "genres": exists = s.genre(id) != null; break;
            case "radios": exists = s.radio(id) != null; break;
            case "inbox": {
                exists = false;
                for (Store.InboxMessage m : s.inbox) if (m.id.equals(id) && m.image) exists = true;
                break;
            }
            case "users": {
                Store.User u = s.user(id);
                exists = u != null && u.hasAvatar;
                if (exists && u.avatar != null) return Resp.of(200, sniffImage(u.avatar), u.avatar);
                break;
            }
            default: exists = false;
        }
        if (!exists || !file.startsWith(id)) throw ApiServer.notFound("image");
        String version = file.substring(id.length()).replaceFirst("^-", "").replaceFirst("\\.[a-z]+$", "");
        int size = version.matches("\\d{2,4}") ? Math.min(1024, Integer.parseInt(version)) : 300;
        boolean blur = version.contains("blur");
        Resp resp = Resp.of(200, "image/png", cached("png:" + kind + id + size + blur, () -> png(size, size, (kind + id).hashCode(), blur)));
        resp.headers.put("Cache-Control", "max-age=86400");
        return resp;
    }

    static String sniffImage(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    /** A diagonal two-colour gradient from the seed; "blurred" images use softer colours. */
    static byte[] png(int w, int h, int seed, boolean soft) {
        int c1 = 0x404040 | (seed & 0xbfbfbf), c2 = 0x202020 | ((seed >>> 8 ^ seed << 5) & 0xdfdfdf);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int t = (x + y) * 255 / Math.max(1, w + h - 2);
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int a = c1 >> shift & 0xff, b = c2 >> shift & 0xff;
                    int v = (a * (255 - t) + b * t) / 255;
                    raw.write(soft ? (v + 255) / 2 : v);
                }
            }
        }
        Deflater deflater = new Deflater(9);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.writeBytes(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- streams --------------------------------------------------------------------------

    /**
     * tracks/<album>/<track>.<prv|quality>.mp3, smil/tracks/<album>/<track>[.free].smil/playlist.m3u8
     * (and its segment), videos/<id>/<id>.<prv|quality>.mp4, videos/<id>/<id>.<quality>.mp4/playlist.m3u8
     * (and its segment). Preview and ".free" media last 30 seconds.
     */
    static Resp stream(Store s, Req r) throws ApiError {
        List<String> p = r.segs;
        if (p.size() >= 3 && p.get(0).equals("tracks")) {
            Store.Track t = trackIn(s, p.get(1), p.get(2).replaceFirst("\\..*$", ""));
            boolean preview = p.get(2).contains(".prv.") || p.get(2).contains(".free.");
            if (p.size() == 3 && p.get(2).endsWith(".mp3")) return audio(t.duration, preview);
        } else if (p.size() == 5 && p.get(0).equals("smil") && p.get(1).equals("tracks") && p.get(3).endsWith(".smil")) {
            Store.Track t = trackIn(s, p.get(2), p.get(3).replaceFirst("\\..*$", ""));
            boolean preview = p.get(3).contains(".free.");
            if (p.get(4).endsWith(".m3u8")) return playlist(seconds(t.duration, preview));
            if (p.get(4).equals("segment-0.mp3")) return audio(t.duration, preview);
        } else if (p.size() >= 3 && p.get(0).equals("videos")) {
            Store.Video v = s.video(p.get(1));
            if (v == null || !p.get(2).startsWith(v.id + ".")) throw ApiServer.notFound("video");
            boolean preview = p.get(2).contains(".prv.");
            if (p.size() == 3 && p.get(2).endsWith(".mp4")) return video(v.duration, preview);
            if (p.size() == 4 && p.get(3).endsWith(".m3u8")) return playlist(seconds(v.duration, preview));
            if (p.size() == 4 && p.get(3).equals("segment-0.mp3")) return audio(v.duration, preview);
        }
        throw ApiServer.notFound("media");
    }

    static Store.Track trackIn(Store s, String albumId, String trackId) throws ApiError {
        Store.Track t = s.track(trackId);
        if (t == null || !t.album.equals(albumId)) throw ApiServer.notFound("track");
        return t;
    }

    static int seconds(int duration, boolean preview) {
        return Math.max(1, Math.min(preview ? PREVIEW_SECONDS : MAX_SECONDS, duration));
    }

    static Resp playlist(int seconds) {
        String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-TARGETDURATION:" + seconds
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:" + seconds + ".0,\nsegment-0.mp3\n#EXT-X-ENDLIST\n";
        return Resp.of(200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
    }

    static Resp audio(int duration, boolean preview) {
        int seconds = seconds(duration, preview);
        Resp r = Resp.of(200, "audio/mpeg", cached("mp3:" + seconds, () -> mp3(seconds)));
        r.ranges = true;
        return r;
    }

    static Resp video(int duration, boolean preview) {
        int seconds = seconds(duration, preview);
        Resp r = Resp.of(200, "video/mp4", cached("mp4:" + seconds, () -> mp4(seconds)));
        r.ranges = true;
        return r;
    }

    interface Maker {
        byte[] make() throws IOException;
    }

    static synchronized byte[] cached(String key, Maker maker) {
        return CACHE.computeIfAbsent(key, k -> {
            try {
                return maker.make();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static int frames(int seconds) {
        return seconds * SAMPLE_RATE / FRAME_SAMPLES;
    }

    /** Silent frames: header FF FB 14 C0 (MPEG-1 Layer III, 32 kbit/s, 48 kHz, mono), zero side info and main data. */
    static byte[] mp3(int seconds) {
        int n = frames(seconds);
        byte[] out = new byte[n * FRAME_BYTES];
        for (int i = 0; i < n; i++) {
            int o = i * FRAME_BYTES;
            out[o] = (byte) 0xff;
            out[o + 1] = (byte) 0xfb;
            out[o + 2] = (byte) 0x14;
            out[o + 3] = (byte) 0xc0;
        }
        return out;
    }

    /** An MP4 (ftyp, moov, mdat) with one audio track of the silent MP3 frames, all in one chunk. */
    static byte[] mp4(int seconds) throws IOException {
        byte[] frames = mp3(seconds);
        int n = frames.length / FRAME_BYTES;
        int durationMs = (int) ((long) n * FRAME_SAMPLES * 1000 / SAMPLE_RATE);
        byte[] ftyp = box("ftyp", bytes("isom"), ints(0x200), bytes("isom"), bytes("iso2"), bytes("mp41"));
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] mvhd = full("mvhd", 0, ints(0, 0, 1000, durationMs, 0x10000), shorts(0x100, 0), new byte[8], ints(matrix), new byte[24], ints(2));
        byte[] tkhd = full("tkhd", 3, ints(0, 0, 1, 0, durationMs), new byte[8], shorts(0, 0, 0x100, 0), ints(matrix), ints(0, 0));
        byte[] mdhd = full("mdhd", 0, ints(0, 0, SAMPLE_RATE, n * FRAME_SAMPLES), shorts(0x55c4, 0));
        byte[] hdlr = full("hdlr", 0, ints(0), bytes("soun"), new byte[12], bytes("SoundHandler\0"));
        byte[] smhd = full("smhd", 0, shorts(0, 0));
        byte[] dinf = box("dinf", full("dref", 0, ints(1), full("url ", 1)));
        byte[] esds = full("esds", 0, new byte[]{0x03, 21, 0, 1, 0, 0x04, 13, 0x6b, 0x15, 0, 0, 0}, ints(32000, 32000), new byte[]{0x06, 1, 2});
        byte[] mp4a = box("mp4a", new byte[6], shorts(1), new byte[8], shorts(1, 16, 0, 0), ints(SAMPLE_RATE << 16), esds);
        byte[] stsd = full("stsd", 0, ints(1), mp4a);
        byte[] stts = full("stts", 0, ints(1, n, FRAME_SAMPLES));
        byte[] stsc = full("stsc", 0, ints(1, 1, n, 1));
        byte[] stsz = full("stsz", 0, ints(FRAME_BYTES, n));
        // the chunk offset depends on the size of moov, which does not depend on the offset's value
        byte[] moov = null;
        int offset = 0;
        for (int pass = 0; pass < 2; pass++) {
            byte[] stco = full("stco", 0, ints(1, offset));
            byte[] stbl = box("stbl", stsd, stts, stsc, stsz, stco);
            byte[] minf = box("minf", smhd, dinf, stbl);
            byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, minf));
            moov = box("moov", mvhd, trak);
            offset = ftyp.length + moov.length + 8;
        }
        return concat(ftyp, moov, box("mdat", frames));
    }

    static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(body.length + 8), bytes(type), body);
    }

    static byte[] full(String type, int flags, byte[]... parts) {
        return box(type, concat(ints(flags & 0xffffff)), concat(parts));
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    static byte[] ints(int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int v : values) writeInt(out, v);
        return out.toByteArray();
    }

    static byte[] shorts(int... values) {
        byte[] out = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            out[2 * i] = (byte) (values[i] >>> 8);
            out[2 * i + 1] = (byte) values[i];
        }
        return out;
    }
}
