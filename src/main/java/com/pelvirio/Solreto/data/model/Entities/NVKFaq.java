package com.pelvirio.Solreto.data.model.Entities;

/**
 * One FAQ entry: the question title and its answer text, which may hold HTML markup.
 */
public class NVKFaq {

    private String title;
    /**
     * The answer text; render it as HTML rather than showing it raw.
     */
    private String text;
}
