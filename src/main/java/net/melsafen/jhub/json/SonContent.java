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
    private Boolean paid;
    private String shortDesc;
    private String author;

    public Long getArticleId() {
        return articleId;
    }

    public String getAuthor() {
        return author;
    }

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

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCost(Long cost) {
        this.cost = cost;
    }

    public void setDeric(Long deric) {
        this.deric = deric;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public void setPreCost(Long preCost) {
        this.preCost = preCost;
    }

    public void setProducerTitle(String producerTitle) {
        this.producerTitle = producerTitle;
    }

    public void setRenewable(Boolean renewable) {
        this.renewable = renewable;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrial(Boolean trial) {
        this.trial = trial;
    }

    public void setType(String type) {
        this.type = type;
    }

}
