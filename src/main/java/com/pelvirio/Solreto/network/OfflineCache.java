/*
 * Keeps media in the app's external files directory. It splits a downloaded track or video into
 * two part files named id + "1" and id + "2", with an optional ".enc" suffix, then checks for,
 * deletes and lists complete pairs. Presence checks and deletions keep SessionData's cache map of
 * id to Boolean in step with the disk, which lets hasVideoFiles answer from the map alone. The
 * split and cache-delete methods first call getCacheFile with eraseCache false and stop when it
 * returns null.
 */
package com.pelvirio.Solreto.network;

import android.app.Activity;
import android.content.Context;

import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.utils.PermissionHelper;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfflineCache {

    /**
     * Created lazily by getInstance. The Context from the first call is kept, and contexts passed
     * on later calls are ignored.
     */
    private static OfflineCache instance;
    private Context context;

    public OfflineCache(Context context) {

        this.context = context;
    }

    /**
     * Returns the same object on every call after the first. The constructor is public, so new
     * OfflineCache builds a separate object.
     */
    public static OfflineCache getInstance(Context context) {

        if (instance == null) {
            instance = new OfflineCache(context);
        }
        return instance;
    }

    /**
     * Reports whether both ".enc" halves exist. A hit also records true for the track id in
     * SessionData's cache, while a miss leaves the map unchanged.
     */
    public boolean hasEncryptedTrack(NVKTrack track) {

        if (track == null)
            return false;
        String destination = getCacheDirectory();
        File file1 = new File(destination, track.get_id() + "1.enc");
        File file2 = new File(destination, track.get_id() + "2.enc");

        if (file1.exists() && file2.exists()) {

            SessionData.getInstance().getCache().put(track.get_id(), true);
            return true;
        }
        return false;
    }

    /**
     * Accepts either layout as cached: first the plain halves written by encryptTrackFile, then
     * the ".enc" halves written by splitTrackFileAsEnc. It never reads SessionData's cache and
     * only writes true to it on a hit.
     */
    public boolean hasTrackFiles(NVKTrack track) {

        if (track == null)
            return false;
        String destination = getCacheDirectory();
        File file1 = new File(destination, track.get_id() + "1");
        File file2 = new File(destination, track.get_id() + "2");

        if (file1.exists() && file2.exists()) {

            SessionData.getInstance().getCache().put(track.get_id(), true);
            return true;
        }
        return hasEncryptedTrack(track);
    }

    public boolean hasVideoFiles(NVKVideo video) {

        if (video == null) return false;

        // The map holds Boolean values, so the null check must come first: unboxing a missing
        // entry would throw. An entry of false, as stored by deleteVideoCache, falls through to
        // the file check.
        if (SessionData.getInstance().getCache().get(video.get_id()) != null && SessionData.getInstance().getCache().get(video.get_id())) {

            return true;
        }
        String destination = getCacheDirectory();
        File file1 = new File(destination, video.get_id() + "1");
        File file2 = new File(destination, video.get_id() + "2");

        if (file1.exists() && file2.exists()) {

            SessionData.getInstance().getCache().put(video.get_id(), true);
            return true;
        }

        return false;
    }

    /**
     * Copies inputPath + inputFile to outputPath + inputFile in 1024-byte chunks, then deletes the
     * source. The paths are joined by plain concatenation, so each directory string must end with
     * a separator: "/a/" with "x.mp3" gives "/a/x.mp3".
     */
    public void moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream in;
        OutputStream out;
        // An exception anywhere in this block skips the remaining steps, including the delete, so
        // the source stays in place and the error is only logged.
        try {

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            // write the output file
            out.flush();
            out.close();

            // delete the original file
            new File(inputPath + inputFile).delete();
        } catch (FileNotFoundException fnfe1) {
            LogUtils.logDebugNoop("LogManager", fnfe1.getMessage());
        } catch (Exception e) {
            LogUtils.logDebugNoop("LogManager", e.getMessage());
        }
    }

    /**
     * Writes the two halves of trackFile unchanged as id + "1.enc" and id + "2.enc", then deletes
     * the input. Unlike encryptTrackFile, it does not alter the byte values.
     */
    public void splitTrackFileAsEnc(File trackFile, NVKTrack track) {

        // With eraseCache false, getCacheFile returns null only when storage permission is
        // refused, and that is the only case that ends the method here; the other writers and
        // deleters use the same gate.
        File file = getCacheFile(getCacheDirectory(), false, false);
        if (file == null)
            return;
        String destination = getCacheDirectory();
        if (trackFile != null && trackFile.exists()) {
            int size = (int) trackFile.length();
            byte[] bytes = new byte[size];
            byte[] tmpBytes = null;
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(trackFile));
                buf.read(bytes, 0, bytes.length);
                buf.close();
                // The first half takes size / 2 bytes, rounded down, and the second array is one
                // byte longer. For a 5-byte file, bytes 0-1 go to part 1 and bytes 2-4 fill all 3
                // slots of part 2.
                tmpBytes = new byte[(size / 2)];
                for (int i = 0; i < size / 2; i++) {
                    tmpBytes[i] = bytes[i];
                }
                byte[] tmpBytes2 = new byte[(size / 2) + 1];
                int j = 0;
                for (int i = size / 2; i < size; i++) {
                    tmpBytes2[j] = bytes[i];
                    j++;
                }
                // The input is deleted only after both parts are written. An IOException here is
                // ignored, which leaves the input in place and possibly only part 1 on disk.
                try {

                    File part1 = new File(destination, track.get_id() + "1.enc");
                    FileOutputStream output = new FileOutputStream(part1.getPath());
                    output.write(tmpBytes);
                    output.close();

                    File part2 = new File(destination, track.get_id() + "2.enc");
                    FileOutputStream output2 = new FileOutputStream(part2.getPath());
                    output2.write(tmpBytes2);
                    output2.close();

                    trackFile.delete();
                } catch (IOException e) {
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the track as two halves named id + "1" and id + "2", each byte raised by one, then
     * deletes the input. These are exactly the names hasTrackFiles looks for first.
     */
    public void encryptTrackFile(File trackFile, NVKTrack track) {

        String id = track.get_id();
        // Here the name passed to getCacheFile is the track id, so a permitted call also leaves an
        // empty file named after the id in the cache directory; deleteTrackFile removes that file.
        File file = getCacheFile(id, false, false);
        if (file == null)
            return;
        String destination = getCacheDirectory();
        if (trackFile != null && trackFile.exists()) {
            int size = (int) trackFile.length();
            byte[] bytes = new byte[size];
            byte[] encBytes1 = null;
            byte[] encBytes2;
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(trackFile));
                buf.read(bytes, 0, bytes.length);
                buf.close();
                // every byte is shifted by one and the file is split into two halves
                encBytes1 = new byte[(size / 2)];
                for (int i = 0; i < size / 2; i++) {
                    // The addition wraps within a byte: 127 becomes -128 and -1 becomes 0, so
                    // subtracting one from each byte gives back the input.
                    encBytes1[i] = (byte) (bytes[i] + (byte) 1);
                }
                encBytes2 = new byte[(size / 2) + 1];
                int j = 0;
                for (int i = size / 2; i < size; i++) {
                    encBytes2[j] = (byte) (bytes[i] + (byte) 1);
                    j++;
                }
                try {

                    File part1 = new File(destination, track.get_id() + "1");
                    FileOutputStream output = new FileOutputStream(part1.getPath());
                    output.write(encBytes1);
                    output.close();

                    File part2 = new File(destination, track.get_id() + "2");
                    FileOutputStream output2 = new FileOutputStream(part2.getPath());
                    output2.write(encBytes2);
                    output2.close();

                    trackFile.delete();
                } catch (IOException e) {
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the same one-byte shift and split to a video, writing id + "1" and id + "2", the
     * names that hasVideoFiles and deleteVideoCache use.
     */
    public void encryptVideoFile(File videoFile, NVKVideo video) {

        File file = getCacheFile(getCacheDirectory(), false, false);
        if (file == null)
            return;
        String destination = getCacheDirectory();
        if (videoFile != null && videoFile.exists()) {
            int size = (int) videoFile.length();
            byte[] bytes = new byte[size];
            byte[] encBytes1 = null;
            byte[] encBytes2;
            try {
                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(videoFile));
                buf.read(bytes, 0, bytes.length);
                buf.close();
                // every byte is shifted by one and the file is split into two halves
                encBytes1 = new byte[(size / 2)];
                for (int i = 0; i < size / 2; i++) {
                    encBytes1[i] = (byte) (bytes[i] + (byte) 1);
                }
                encBytes2 = new byte[(size / 2) + 1];
                int j = 0;
                for (int i = size / 2; i < size; i++) {
                    encBytes2[j] = (byte) (bytes[i] + (byte) 1);
                    j++;
                }
                try {

                    File part1 = new File(destination, video.get_id() + "1");
                    FileOutputStream output = new FileOutputStream(part1.getPath());
                    output.write(encBytes1);
                    output.close();

                    File part2 = new File(destination, video.get_id() + "2");
                    FileOutputStream output2 = new FileOutputStream(part2.getPath());
                    output2.write(encBytes2);
                    output2.close();

                    videoFile.delete();
                } catch (IOException e) {
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes only the single file named exactly by the track id, the one getCacheFile creates in
     * encryptTrackFile. The part files are left to deleteTrackCache.
     */
    public void deleteTrackFile(NVKTrack track) {

        if (track == null)
            return;
        String destination = getCacheDirectory();
        File file = new File(destination, track.get_id());
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Deletes both layouts of a track, records false in SessionData's cache and then removes the
     * id-named file. If getCacheFile returns null, nothing is deleted and the map is not touched.
     */
    public void deleteTrackCache(NVKTrack track) {

        if (track == null)
            return;

        File file = getCacheFile(getCacheDirectory(), false, false);
        if (file == null)
            return;
        String destination = getCacheDirectory();
        File cf;
        File cf1;
        cf = new File(destination, track.get_id() + "1");
        cf1 = new File(destination, track.get_id() + "2");
        if (cf.exists())
            cf.delete();
        if (cf1.exists())
            cf1.delete();
        cf = new File(destination, track.get_id() + "1.enc");
        cf1 = new File(destination, track.get_id() + "2.enc");
        if (cf.exists())
            cf.delete();
        if (cf1.exists())
            cf1.delete();
        SessionData.getInstance().getCache().put(track.get_id(), false);

        deleteTrackFile(track);
    }

    /**
     * Removes a video's two plain part files and records false for its id. Videos have no ".enc"
     * pair, so those names are not checked.
     */
    public void deleteVideoCache(NVKVideo video) {

        if (video == null)
            return;

        File file = getCacheFile(getCacheDirectory(), false, false);
        if (file == null)
            return;
        String destination = getCacheDirectory();
        File cf;
        File cf1;
        cf = new File(destination, video.get_id() + "1");
        cf1 = new File(destination, video.get_id() + "2");
        if (cf.exists())
            cf.delete();
        if (cf1.exists())
            cf1.delete();

        SessionData.getInstance().getCache().put(video.get_id(), false);
    }

    /**
     * The scan runs on each subscription, not when this method is called, and on whatever
     * scheduler the subscriber picks.
     */
    public Single<List<String>> getSplitTrackIds() {

        return Single.create(emitter -> collectSplitTrackIds(emitter));
    }

    /**
     * Emits the base ids that have both halves of a pair, each id once, in directory-listing
     * order.
     */
    private void collectSplitTrackIds(SingleEmitter<List<String>> emitter) {

        try {

            File directory = new File(getCacheDirectory());
            ArrayList<String> splitIds = new ArrayList<>();
            File[] files = directory.listFiles();
            // listFiles returns null when the directory is missing or unreadable, and an empty
            // list is emitted then.
            if (files != null) {

                ArrayList<File> fileList = new ArrayList<>(Arrays.asList(files));
                ArrayList<String> validParts = new ArrayList<>();

                for (File file : fileList) {

                    String name = file.getName();
                    // Only names with no extension or the extension "enc" can be parts: "abc.mp3"
                    // is skipped, while "abc1" and "abc1.enc" are kept.
                    if ((getFileExtension(name).isEmpty() || getFileExtension(name).equals("enc"))) {
                        validParts.add(name);
                    }
                }

                for (String name : validParts) {

                    // For "abc1.enc", withoutEnc is "abc1", ext is ".enc" and base is "abc". It
                    // counts only if "abc2.enc" is also listed, so a plain half never pairs with a
                    // ".enc" half.
                    String withoutEnc = name.replace(".enc", "");
                    String extension = getFileExtension(name);
                    String ext = extension.isEmpty() ? "" : "." + extension;
                    // Drops the final character, the part digit. A name left empty once ".enc" is
                    // removed, such as ".enc" itself, makes substring throw, and the catch turns
                    // that into onError.
                    String base = withoutEnc.substring(0, withoutEnc.length() - 1);

                    boolean hasPart1 = withoutEnc.endsWith("1") && validParts.contains(base + "2" + ext);
                    boolean hasPart2 = withoutEnc.endsWith("2") && validParts.contains(base + "1" + ext);

                    if (hasPart1 || hasPart2) {

                        if (!splitIds.contains(base)) {
                            splitIds.add(base);
                        }
                    }
                }
            }
            emitter.onSuccess(splitIds);
        } catch (Exception e) {
            emitter.onError(e);
        }

    }

    /**
     * If getExternalFilesDir returns null, String.valueOf yields the text "null", which then acts
     * as a relative directory name.
     */
    public String getCacheDirectory() {

        return String.valueOf(context.getExternalFilesDir(null));
    }

    /**
     * When storage permission is granted for the current activity, this creates the directory and
     * an empty file named trackId inside it. With eraseCache true, the file is deleted, created
     * again and returned even if permission was refused. With eraseCache false, the result is null
     * exactly when permission was refused.
     */
    @Deprecated
    public File getCacheFile(String trackId, boolean isAPreview, boolean eraseCache) {

        File file = null;
        if (PermissionHelper.requestStoragePermission(SolretoApplication.getCurrentActivity(), true)) {

            new File(getCacheDirectory()).mkdirs();
            file = new File(getCacheDirectory() + "/" + trackId);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (eraseCache) {

            if (file != null) {
                if (file.exists())
                    file.delete(); //Make it new
            }
            file = new File(getCacheDirectory() + "/" + trackId);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            LogUtils.logDebugNoop("solreto_", String.valueOf(file.exists()));
        }
        return file;

    }

    /**
     * Follows the same steps as getCacheFile, but asks the given activity for permission instead
     * of the current one.
     */
    public File createCacheFile(String videoId, Activity activity, boolean eraseCache) {

        File file = null;
        if (PermissionHelper.requestStoragePermission(activity, true)) {

            new File(getCacheDirectory()).mkdirs();
            file = new File(getCacheDirectory() + "/" + videoId);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (eraseCache) {

            if (file != null) {
                if (file.exists())
                    file.delete(); //Make it new
            }
            file = new File(getCacheDirectory() + "/" + videoId);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            LogUtils.logDebugNoop("solreto_", String.valueOf(file.exists()));
        }
        return file;
    }

    /**
     * Returns the text after the last dot, or an empty string for null or a name with no dot:
     * "a.b.enc" gives "enc", "abc1" gives "" and "abc." gives "".
     */
    public String getFileExtension(String fileName) {

        if (fileName == null) {
            return "";
        }
        int i = fileName.lastIndexOf(".");
        if (i == -1) {
            return "";
        }
        return fileName.substring(i + 1);
    }

}
