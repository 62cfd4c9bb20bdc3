/*
 * Carries the details of one purchasable premium package: pricing, discount data, duration,
 * feature and payment-method names, and product identifiers. It implements Serializable, so an
 * instance can be passed around as a serialized value. Its String and ArrayList fields are
 * serializable too. The class has no logic: each getter and setter only reads or assigns one
 * field.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.io.Serializable;
import java.util.ArrayList;

public class NVKPremiumPackage implements Serializable {

    private String currency;
    private String currencyFa;
    private String description;
    /**
     * Kept apart from discountedPrice and price. Nothing here computes one of them from the
     * others, so all three hold exactly what was supplied.
     */
    private int discount;
    private String discountCode;
    /**
     * Read through getDiscountEnabled, not an is-prefixed getter. It is stored independently of
     * discount and discountCode, so it is not derived from them.
     */
    private boolean discountEnabled;
    private float discountedPrice;
    private int duration;
    /**
     * Both lists are shared by reference with callers of their getters and setters, and a null
     * list is kept as is.
     */
    private ArrayList<String> features;
    private String message;
    private String packageId;
    private ArrayList<String> paymentMethods;
    /**
     * Float amounts, so decimal prices such as 0.1 are held only approximately.
     */
    private float price;
    private String productCode;
    private String title;
    private boolean autoCharge;

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyFa() {
        return currencyFa;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public boolean getDiscountEnabled() {
        return discountEnabled;
    }

    public float getDiscountedPrice() {
        return discountedPrice;
    }

    public int getDuration() {
        return duration;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public String getMessage() {
        return message;
    }

    public String getPackageId() {
        return packageId;
    }

    public ArrayList<String> getPaymentMethods() {
        return paymentMethods;
    }

    public float getPrice() {
        return price;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAutoCharge() {
        return autoCharge;
    }

    public void setAutoCharge(boolean autoCharge) {
        this.autoCharge = autoCharge;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyFa(String currencyFa) {
        this.currencyFa = currencyFa;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public void setDiscountEnabled(boolean discountEnabled) {
        this.discountEnabled = discountEnabled;
    }

    public void setDiscountedPrice(float discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFeatures(ArrayList<String> features) {
        this.features = features;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPaymentMethods(ArrayList<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
