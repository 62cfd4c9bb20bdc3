/*
 * Anything that can hand out an iterator over MediaMetadataCompat entries.
 */
package com.pelvirio.Solreto.utils.Player;

import android.support.v4.media.MediaMetadataCompat;

import java.util.Iterator;

public interface MetadataIterable {
    Iterator<MediaMetadataCompat> iterator();
}
