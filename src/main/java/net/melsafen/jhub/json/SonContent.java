package net.melsafen.jhub.json;

import androidx.annotation.Keep;

/**
 * An in-app content (product or subscription) with its price and paid state. For a paid content the
 * purchase data travels in shortDesc and its signature in author.
 */
@Keep
public class SonContent extends SonSuccess {
    private Long articleId;
    private String title;
    private String type;
    private String producerTitle;
    private String description;
    private Long cost;
    private Long preCost;
    private Boolean trial;
    private Long deric;
    private Boolean renewable;
    /**
     * Boxed like the other flags: absent in the answer means null, and unboxing it, as in if
     * (getPaid()), throws NullPointerException.
     */
    private Boolean paid;
    private String shortDesc;
    private String author;

    public Long getArticleId() {
        return articleId;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * A missing cost reads as null, not 0.
     */
    public Long getCost() {
        return cost;
    }

    public Long getDeric() {
        return deric;
    }

    public String getDescription() {
        return description;
    }

    public Boolean getPaid() {
        return paid;
    }

    public Long getPreCost() {
        return preCost;
    }

    public String getProducerTitle() {
        return producerTitle;
    }

    public Boolean getRenewable() {
        return renewable;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getTrial() {
        return trial;
    }

    public String getType() {
        return type;
    }

}
