package com.pelvirio.Solreto.data.model.Entities;

/**
 * One FAQ entry: the question title and its answer text, which may hold HTML markup.
 */
public class NVKFaq {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }
}
