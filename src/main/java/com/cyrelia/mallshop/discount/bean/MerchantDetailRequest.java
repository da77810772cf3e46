/*
 * Gathers the fields of a purchase request for one goods item from a merchant, with buyer contact
 * and payment choice, as public strings with plain getters and setters. Nothing is validated, and
 * every field starts null.
 */
package com.cyrelia.mallshop.discount.bean;

public final class MerchantDetailRequest {
    /**
     * The count is text, not a number, so a count of 2 is set as "2". Callers do the conversion,
     * and no range check happens here.
     */
    public String buyCount;
    public String goodsId;
    public String goodsSpecs;
    public String merchantId;
    /**
     * Kept as free text; allowed values are not checked in this class.
     */
    public String payType;
    /**
     * The recipient fields are stored independently, so setting one leaves the others null.
     */
    public String recipientAddress;
    public String recipientName;
    public String recipientPhone;

    public MerchantDetailRequest() {
    }

    public final String getBuyCount() {
        return this.buyCount;
    }

    public final String getGoodsId() {
        return this.goodsId;
    }

    public final String getGoodsSpecs() {
        return this.goodsSpecs;
    }

    public final String getMerchantId() {
        return this.merchantId;
    }

    public final String getPayType() {
        return this.payType;
    }

    public final String getRecipientAddress() {
        return this.recipientAddress;
    }

    public final String getRecipientName() {
        return this.recipientName;
    }

    public final String getRecipientPhone() {
        return this.recipientPhone;
    }

    public final void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public final void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public final void setGoodsSpecs(String goodsSpecs) {
        this.goodsSpecs = goodsSpecs;
    }

    public final void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public final void setPayType(String payType) {
        this.payType = payType;
    }

    public final void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }

    public final void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public final void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }
}
