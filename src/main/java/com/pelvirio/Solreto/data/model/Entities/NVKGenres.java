/*
 * Maps a JSON object whose keys are genre names onto one String field per name. Gson's
 * SerializedName is used where a key holds a space or colon that a Java field name cannot carry.
 * Every value is a plain String with no parsing or checks, and a key absent from the input leaves
 * its field null. Adding a genre means adding a field, an annotation if its key is not a valid
 * identifier, and a getter and setter pair.
 */
package com.pelvirio.Solreto.data.model.Entities;

import com.google.gson.annotations.SerializedName;

public class NVKGenres {

    /**
     * With no annotation, Gson matches the JSON key to the field name itself, so this field reads
     * the key avaazi.
     */
    private String avaazi;

    /**
     * The key contains a space, so the annotation binds "audio book" to audio_book. Renaming the
     * Java field keeps the mapping, but changing the annotation text breaks it.
     */
    @SerializedName("audio book")
    private String audio_book;
    private String chidish;
    private String classic;
    private String contemporary;
    private String declamation;
    @SerializedName("defaae moghaddas")
    private String defaae_moghaddas;
    private String electronic;
    private String experimental;
    private String folk;
    /**
     * instrumental and instrumental_music bind two distinct keys, "instrumental" and "instrumental
     * music". Each fills only its own field.
     */
    private String instrumental;
    @SerializedName("instrumental music")
    private String instrumental_music;

    @SerializedName("international music")
    private String international_music;
    private String iranian;
    private String jazz;
    private String mugham;
    /**
     * A colon cannot appear in a field name, so "mugham:kordi" is bound to mugham_kordi here. It
     * is a separate key from plain mugham.
     */
    @SerializedName("mugham:kordi")
    private String mugham_kordi;
    @SerializedName("new age")
    private String new_age;
    private String orchestral;
    private String other;
    private String pop;
    private String religious;
    private String rock;
    private String roohozi;
    private String solo;
    private String sonnati;
    /**
     * sonnati_saazi binds the two-word key and stays separate from sonnati, which reads the
     * one-word key.
     */
    @SerializedName("sonnati saazi")
    private String sonnati_saazi;
    @SerializedName("sound track")
    private String sound_track;
    private String talfighi;

    /**
     * Accessor names follow the Java field names with their underscores, not the JSON keys, so
     * callers use getAudio_book for the "audio book" value.
     */
    public String getAudio_book() {
        return audio_book;
    }

    public String getAvaazi() {
        return avaazi;
    }

    public String getChidish() {
        return chidish;
    }

    public String getClassic() {
        return classic;
    }

    public String getContemporary() {
        return contemporary;
    }

    public String getDeclamation() {
        return declamation;
    }

    public String getDefaae_moghaddas() {
        return defaae_moghaddas;
    }

    public String getElectronic() {
        return electronic;
    }

    public String getExperimental() {
        return experimental;
    }

    public String getFolk() {
        return folk;
    }

    public String getInstrumental() {
        return instrumental;
    }

    public String getInstrumental_music() {
        return instrumental_music;
    }

    public String getInternational_music() {
        return international_music;
    }

    public String getIranian() {
        return iranian;
    }

    public String getJazz() {
        return jazz;
    }

    public String getMugham() {
        return mugham;
    }

    public String getMugham_kordi() {
        return mugham_kordi;
    }

    public String getNew_age() {
        return new_age;
    }

    public String getOrchestral() {
        return orchestral;
    }

    public String getOther() {
        return other;
    }

    public String getPop() {
        return pop;
    }

    public String getReligious() {
        return religious;
    }

    public String getRock() {
        return rock;
    }

    public String getRoohozi() {
        return roohozi;
    }

    public String getSolo() {
        return solo;
    }

    public String getSonnati() {
        return sonnati;
    }

    public String getSonnati_saazi() {
        return sonnati_saazi;
    }

    public String getSound_track() {
        return sound_track;
    }

    public String getTalfighi() {
        return talfighi;
    }

    /**
     * Setters store the value as given. Null or empty strings are accepted, and no other field is
     * touched.
     */
    public void setAudio_book(String audio_book) {
        this.audio_book = audio_book;
    }

    public void setAvaazi(String avaazi) {
        this.avaazi = avaazi;
    }

    public void setChidish(String chidish) {
        this.chidish = chidish;
    }

    public void setClassic(String classic) {
        this.classic = classic;
    }

    public void setContemporary(String contemporary) {
        this.contemporary = contemporary;
    }

    public void setDeclamation(String declamation) {
        this.declamation = declamation;
    }

    public void setDefaae_moghaddas(String defaae_moghaddas) {
        this.defaae_moghaddas = defaae_moghaddas;
    }

    public void setElectronic(String electronic) {
        this.electronic = electronic;
    }

    public void setExperimental(String experimental) {
        this.experimental = experimental;
    }

    public void setFolk(String folk) {
        this.folk = folk;
    }

    public void setInstrumental(String instrumental) {
        this.instrumental = instrumental;
    }

    public void setInstrumental_music(String instrumental_music) {
        this.instrumental_music = instrumental_music;
    }

    public void setInternational_music(String international_music) {
        this.international_music = international_music;
    }

    public void setIranian(String iranian) {
        this.iranian = iranian;
    }

    public void setJazz(String jazz) {
        this.jazz = jazz;
    }

    public void setMugham(String mugham) {
        this.mugham = mugham;
    }

    public void setMugham_kordi(String mugham_kordi) {
        this.mugham_kordi = mugham_kordi;
    }

    public void setNew_age(String new_age) {
        this.new_age = new_age;
    }

    public void setOrchestral(String orchestral) {
        this.orchestral = orchestral;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setReligious(String religious) {
        this.religious = religious;
    }

    public void setRock(String rock) {
        this.rock = rock;
    }

    public void setRoohozi(String roohozi) {
        this.roohozi = roohozi;
    }

    public void setSolo(String solo) {
        this.solo = solo;
    }

    public void setSonnati(String sonnati) {
        this.sonnati = sonnati;
    }

    public void setSonnati_saazi(String sonnati_saazi) {
        this.sonnati_saazi = sonnati_saazi;
    }

    public void setSound_track(String sound_track) {
        this.sound_track = sound_track;
    }

    public void setTalfighi(String talfighi) {
        this.talfighi = talfighi;
    }
}
