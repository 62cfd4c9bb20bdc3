/*
 * Request body describing a purchase order by factor, article, type, session id, developer
 * payload, delay flag and payment text, plus the market fields from ReqGeneric. Building one runs
 * ReqGeneric's constructor, which reads the SDK context and resources, so the SDK must be set up
 * first. Unset fields stay null and are left out of the JSON.
 */
package net.melsafen.jhub.json;

import androidx.annotation.Keep;

@Keep
public class ReqFactor extends ReqGeneric {

    private Long factorId;
    private Long articleId;
    private String type;
    private Long amaroidSessionId;
    private String developerPayload;
    /**
     * Integer rather than int, so an unset value is omitted from the request instead of being sent
     * as 0.
     */
    private Integer delayPayment;
    private String payment;

    public Long getAmaroidSessionId() {
        return amaroidSessionId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public Integer getDelayPayment() {
        return delayPayment;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public Long getFactorId() {
        return factorId;
    }

    public String getPayment() {
        return payment;
    }

    public String getType() {
        return type;
    }

    public void setAmaroidSessionId(Long amaroidSessionId) {
        this.amaroidSessionId = amaroidSessionId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setDelayPayment(Integer delayPayment) {
        this.delayPayment = delayPayment;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setFactorId(Long factorId) {
        this.factorId = factorId;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setType(String type) {
        this.type = type;
    }

}
