package com.pelvirio.Solreto.utils.scanner;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Brings the device's music library up to date. The local music screens read the MediaStore audio
 * table (AppDataStore.getLocalTracks), so scan walks the shared storage on a background thread and
 * hands every audio file it finds to the system media scanner, which adds new and changed files
 * to that table. Hidden folders are skipped, and without the storage permission nothing is found.
 */
public class LibraryScanner {

    private final Context context;

    public LibraryScanner(Context context) {
        // Holds the application context, so the scan thread never keeps an Activity reachable.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns at once. Each call starts its own thread, so overlapping calls walk the storage
     * twice.
     */
    public void scan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> audioFiles = new ArrayList<>();
                collectAudioFiles(Environment.getExternalStorageDirectory(), audioFiles);
                // No scan request is made when no audio file was found.
                if (!audioFiles.isEmpty()) {
                    // A null MIME type array lets the scanner work out each type. A null callback
                    // means completion is not observed.
                    MediaScannerConnection.scanFile(context, audioFiles.toArray(new String[0]), null, null);
                }
            }
        }, "LibraryScanner").start();
    }

    private void collectAudioFiles(File directory, ArrayList<String> audioFiles) {
        // listFiles gives null for a missing or unreadable directory, for example without the
        // storage permission. Such a directory then contributes nothing.
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Skipping a hidden folder skips everything beneath it.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collectAudioFiles(file, audioFiles);
            } else if (isAudio(file.getName())) {
                audioFiles.add(file.getAbsolutePath());
            }
        }
    }

    private boolean isAudio(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        // Only the text after the last dot counts: "Song.MP3" looks up "mp3", while "a.mp3.zip" is
        // not treated as audio.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
