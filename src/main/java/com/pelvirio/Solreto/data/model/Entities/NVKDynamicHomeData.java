/*
 * Holds the content for a dynamic home screen: featured genres, slider rows and body rows, plus
 * string constants naming the item types those rows can carry. addRows can extend the rows after
 * loading.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.List;

public class NVKDynamicHomeData {
    List<NVKGenre> featuredGenres;
    List<NVKRowData> slider;
    List<NVKRowData> rows;

    public static final String TYPE_RADIO = "Radio";
    public static final String TYPE_ALBUM = "Album";
    public static final String TYPE_ARTIST = "Artist";
    public static final String TYPE_PLAYLIST = "Playlist";
    public static final String TYPE_GENRE = "Genre";
    public static final String TYPE_VIDEO = "Video";

    /**
     * Appends only to an existing rows list; if rows is still null, the new rows are dropped and
     * no list is created. The argument must be non-null whenever rows is set, because addAll(null)
     * throws.
     */
    public void addRows(List<NVKRowData> nvkRowData) {
        if (rows != null) {
            rows.addAll(nvkRowData);
        }
    }

    public List<NVKGenre> getFeaturedGenres() {
        return featuredGenres;
    }

    public List<NVKRowData> getRows() {
        return rows;
    }

    public List<NVKRowData> getSlider() {
        return slider;
    }

    public void setFeaturedGenres(List<NVKGenre> featuredGenres) {
        this.featuredGenres = featuredGenres;
    }

    public void setRows(List<NVKRowData> rows) {
        this.rows = rows;
    }

    public void setSlider(List<NVKRowData> slider) {
        this.slider = slider;
    }
}
