/*
 * Plain model of an ad. It holds scalar fields such as type, title, link, priority and duration,
 * with start and expire dates kept as strings. It also holds a list of NVKAdContext entries, an
 * NVKPremiumPackage as destData and an NVKArtist as advertiser. The action field is a JSONArray
 * that gains one JSONObject per setAction call. Either getAction or setAction creates it on first
 * use, so callers never receive it as null. possibleError lets an instance carry an Error object,
 * and seen and enabled are plain flags that default to false.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NVKAd {

    private JSONArray action;
    private String adType;
    private ArrayList<NVKAdContext> contexts;
    private String description;
    private NVKPremiumPackage destData;
    private String destId, destType;
    /**
     * duration and priority are ints that default to 0 until their setters run, with no range
     * checks.
     */
    private int duration;
    private boolean enabled;
    private String expireDate;
    private String lang;
    private String link;
    private int priority;
    private String slug;
    private String startDate;
    private String status;
    private String title, titleFin;
    private String _id;
    private boolean seen;
    private NVKArtist _advertiser;


    /**
     * Only setPossibleError writes this field; it stays null otherwise.
     */
    private Error possibleError;

    /**
     * Creates an empty array on first read if nothing was set, so callers can iterate without a
     * null check. Later setAction calls append to this same array.
     */
    public JSONArray getAction() {
        if(action == null)
            action = new JSONArray();
        return action;
    }

    public String getAdType() {
        return adType;
    }

    public ArrayList<NVKAdContext> getContexts() {
        return contexts;
    }

    public String getDescription() {
        return description;
    }

    public NVKPremiumPackage getDestData() {
        return destData;
    }

    public String getDestId() {
        return destId;
    }

    public String getDestType() {
        return destType;
    }

    public int getDuration() {
        return duration;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getLang() {
        return lang;
    }

    public String getLink() {
        return link;
    }

    public int getPriority() {
        return priority;
    }

    public String getSlug() {
        return slug;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleFin() {
        return titleFin;
    }

    public String get_id() {
        return _id;
    }

    /**
     * Appends rather than replaces: calling it with objects A and then B leaves action holding [A,
     * B]. No call removes entries.
     */
    public void setAction(JSONObject action) {
        if(this.action == null)
            this.action = new JSONArray();
        this.action.put(action);
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setContexts(ArrayList<NVKAdContext> contexts) {
        this.contexts = contexts;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestData(NVKPremiumPackage destData) {
        this.destData = destData;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleFin(String titleFin) {
        this.titleFin = titleFin;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Error getPossibleError() {
        return possibleError;
    }

    /**
     * Returns this, so one expression such as return ad.setPossibleError(e) can attach the error
     * and hand back the ad.
     */
    public NVKAd setPossibleError(Error possibleError) {
        this.possibleError = possibleError;
        return this;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public NVKArtist get_advertiser() {
        return _advertiser;
    }

    public void set_advertiser(NVKArtist _advertiser) {
        this._advertiser = _advertiser;
    }
}
