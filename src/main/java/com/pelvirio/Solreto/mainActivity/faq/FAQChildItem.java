/*
 * Holds the text of one answer row, which the FAQ adapter renders as HTML.
 */
package com.pelvirio.Solreto.mainActivity.faq;

public class FAQChildItem {
    private String text;

    public FAQChildItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
