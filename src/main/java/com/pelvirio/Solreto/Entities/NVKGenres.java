/*
 * Holds one String per genre key, each with its own getter and setter and no shared state or
 * checks, and every field reads null until set. Several fields carry a c_2 annotation whose string
 * gives the key in a spaced or colon-joined form, which a Java field name cannot contain;
 * unannotated fields carry no such string.
 */
package com.pelvirio.Solreto.Entities;

import com.google.a.a.c_2;

public class NVKGenres {
	/**
	 * The annotation string uses a space where the field name uses an underscore; the same pattern
	 * repeats on audio_book, instrumental_music, international_music, sonnati_saazi, sound_track
	 * and defaae_moghaddas.
	 */
	@c_2(a = "new age")
	private String new_age;
	/**
	 * Unannotated, so the field name is the only form of this key in the class.
	 */
	private String iranian;
	@c_2(a = "audio book")
	private String audio_book;
	private String experimental;
	@c_2(a = "instrumental music")
	private String instrumental_music;
	@c_2(a = "international music")
	private String international_music;
	private String jazz;
	/**
	 * mugham and mugham_kordi are separate fields, and setting one leaves the other unchanged.
	 */
	private String mugham;
	/**
	 * This annotation string joins its parts with a colon rather than a space, unlike the other
	 * annotated fields.
	 */
	@c_2(a = "mugham:kordi")
	private String mugham_kordi;
	private String other;
	private String chidish;

	@c_2(a = "sonnati saazi")
	private String sonnati_saazi;
	private String avaazi;
	@c_2(a = "sound track")
	private String sound_track;
	private String roohozi;
	@c_2(a = "defaae moghaddas")
	private String defaae_moghaddas;
	private String folk;
	/**
	 * Separate from sonnati_saazi; the two hold independent values.
	 */
	private String sonnati;

	/**
	 * From here to the end of the field list, no field carries the annotation.
	 */
	private String pop;
	private String rock;
	private String electronic;
	private String talfighi;
	private String solo;
	private String contemporary;
	/**
	 * Kept apart from instrumental_music; nothing here copies a value between the two.
	 */
	private String instrumental;
	private String declamation;
	private String orchestral;
	private String religious;
	private String classic;

	/**
	 * Getter and setter names keep the field's underscore, as in getNew_age, and each reads or
	 * writes only its own field.
	 */
	public String getNew_age() {
		return new_age;
	}

	public void setNew_age(String new_age) {
		this.new_age = new_age;
	}

	public String getIranian() {
		return iranian;
	}

	public void setIranian(String iranian) {
		this.iranian = iranian;
	}

	public String getAudio_book() {
		return audio_book;
	}

	public void setAudio_book(String audio_book) {
		this.audio_book = audio_book;
	}

	public String getExperimental() {
		return experimental;
	}

	public void setExperimental(String experimental) {
		this.experimental = experimental;
	}

	public String getInstrumental_music() {
		return instrumental_music;
	}

	public void setInstrumental_music(String instrumental_music) {
		this.instrumental_music = instrumental_music;
	}

	public String getInternational_music() {
		return international_music;
	}

	public void setInternational_music(String international_music) {
		this.international_music = international_music;
	}

	public String getJazz() {
		return jazz;
	}

	public void setJazz(String jazz) {
		this.jazz = jazz;
	}

	public String getMugham() {
		return mugham;
	}

	public void setMugham(String mugham) {
		this.mugham = mugham;
	}

	/**
	 * Returns the field value, not the colon form held in its annotation.
	 */
	public String getMugham_kordi() {
		return mugham_kordi;
	}

	public void setMugham_kordi(String mugham_kordi) {
		this.mugham_kordi = mugham_kordi;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getSonnati_saazi() {
		return sonnati_saazi;
	}

	public void setSonnati_saazi(String sonnati_saazi) {
		this.sonnati_saazi = sonnati_saazi;
	}

	public String getSound_track() {
		return sound_track;
	}

	public void setSound_track(String sound_track) {
		this.sound_track = sound_track;
	}

	public String getRoohozi() {
		return roohozi;
	}

	public void setRoohozi(String roohozi) {
		this.roohozi = roohozi;
	}

	public String getDefaae_moghaddas() {
		return defaae_moghaddas;
	}

	public void setDefaae_moghaddas(String defaae_moghaddas) {
		this.defaae_moghaddas = defaae_moghaddas;
	}

	public String getFolk() {
		return folk;
	}

	public void setFolk(String folk) {
		this.folk = folk;
	}

	public String getSonnati() {
		return sonnati;
	}

	public void setSonnati(String sonnati) {
		this.sonnati = sonnati;
	}

	public String getAvaazi() {
		return avaazi;
	}

	public void setAvaazi(String avaazi) {
		this.avaazi = avaazi;
	}

	public String getPop() {
		return pop;
	}

	public void setPop(String pop) {
		this.pop = pop;
	}

	public String getRock() {
		return rock;
	}

	public void setRock(String rock) {
		this.rock = rock;
	}

	/**
	 * chidish's accessors sit here, out of field order, but still touch only that field.
	 */
	public String getChidish() {
		return chidish;
	}

	public void setChidish(String chidish) {
		this.chidish = chidish;
	}

	public String getElectronic() {
		return electronic;
	}

	public void setElectronic(String electronic) {
		this.electronic = electronic;
	}

	public String getTalfighi() {
		return talfighi;
	}

	public void setTalfighi(String talfighi) {
		this.talfighi = talfighi;
	}

	public String getSolo() {
		return solo;
	}

	public void setSolo(String solo) {
		this.solo = solo;
	}

	public String getContemporary() {
		return contemporary;
	}

	public void setContemporary(String contemporary) {
		this.contemporary = contemporary;
	}

	public String getInstrumental() {
		return instrumental;
	}

	public void setInstrumental(String instrumental) {
		this.instrumental = instrumental;
	}

	public String getDeclamation() {
		return declamation;
	}

	public void setDeclamation(String declamation) {
		this.declamation = declamation;
	}

	public String getOrchestral() {
		return orchestral;
	}

	public void setOrchestral(String orchestral) {
		this.orchestral = orchestral;
	}

	public String getReligious() {
		return religious;
	}

	public void setReligious(String religious) {
		this.religious = religious;
	}

	public String getClassic() {
		return classic;
	}

	public void setClassic(String classic) {
		this.classic = classic;
	}

}
