/*
 * Collects search filter criteria (genres plus date and rating bounds) and renders them as
 * strings: one comma-separated list of field conditions and two comma-separated lists of genre
 * titles. Rating bounds use -1 for unset, and dates use null.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;
import java.util.List;

public class NVKFilter {

    private List<NVKGenre> genres;
    private String minDate;
    private String maxDate;
    private int minRate = -1;
    private int maxRate = -1;

    public NVKFilter() {
        this.genres = new ArrayList<>();
    }

    public String getFilterStringFormatted() {
        // This variable holds both date conditions, the upper bound first and then the lower bound
        // with a leading comma. With maxDate null and minDate "D" it holds ",jDate.gte:D", and the
        // comma is stripped below.
        String minDateStr = (maxDate != null) ? String.format("jDate.lte:%s", maxDate) : "";
        minDateStr += (minDate != null) ? String.format(",jDate.gte:%s", minDate) : "";
        // The upper rating bound is skipped when it is 0 or -1, but the lower bound is skipped
        // only for -1, so minRate 0 yields "averageUserRate.gte:0". For example, maxDate "D",
        // maxRate 5 and minRate 2 give "jDate.lte:D,averageUserRate.lte:5,averageUserRate.gte:2".
        String maxRateStr = (maxRate != 0 && maxRate != -1) ? String.format(",averageUserRate.lte:%d", maxRate) : "";
        String minRateStr = (minRate != -1) ? String.format(",averageUserRate.gte:%d", minRate) : "";

        String result = minDateStr + maxRateStr + minRateStr;
        // Removes the leading comma left when the upper date bound is absent. A filter with
        // nothing set returns an empty string.
        if (result.length() > 0 && result.charAt(0) == ',')
            result = result.substring(1);
        return result;
    }

    public List<NVKGenre> getGenres() {
        return genres;
    }

    public String getGenresTitleFaStringFormatted() {
        if (genres == null)
            return "";

        String genresStr = "";

        // Joins titles with commas and no trailing comma, so two genres give "A,B" and an empty
        // list gives "".
        for (int i = 0; i < genres.size(); i++) {
            genresStr += genres.get(i).getTitleFa();
            if (i != genres.size() - 1)
                genresStr += ",";
        }

        return genresStr;
    }

    public String getGenresTitleStringFormatted() {
        if (genres == null)
            return "";

        String genresStr = "";

        for (int i = 0; i < genres.size(); i++) {
            genresStr += genres.get(i).getTitle();
            if (i != genres.size() - 1)
                genresStr += ",";
        }

        return genresStr;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public String getMinDate() {
        return minDate;
    }

    public int getMinRate() {
        return minRate;
    }

    public void setFilterDateGreaterThanEquals(String minDate) {
        this.minDate = minDate;
    }

    public void setFilterDateLessThanEquals(String maxDate) {
        this.maxDate = maxDate;
    }

    public void setFilterRateGreaterThanEquals(int minRate) {
        this.minRate = minRate;
    }

    public void setFilterRateLessThanEquals(int maxRate) {
        this.maxRate = maxRate;
    }

    public void setGenres(List<NVKGenre> nvkGenre) {
        this.genres = nvkGenre;
    }
}
