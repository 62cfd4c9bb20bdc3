/*
 * Wraps one list of NVKFaq items; the getter returns the stored list itself, which is null until
 * set.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKFaqData {
	private ArrayList<NVKFaq> faqs;

	public ArrayList<NVKFaq> getFaqs() {
		return faqs;
	}

	public void setFaqs(ArrayList<NVKFaq> faqs) {
		this.faqs = faqs;
	}
}
