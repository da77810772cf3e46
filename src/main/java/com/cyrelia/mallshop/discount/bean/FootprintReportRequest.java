/*
 * Mutable holder for the goods fields that the footprint and favourite calls send. Each private
 * field has a final getter and setter and nothing more, so the object holds exactly what the
 * caller set and null elsewhere.
 */
package com.cyrelia.mallshop.discount.bean;

/**
 * Goods sent with footprintReport, collectionGood and cancelCollection. Callers fill it field by field; unset fields stay null.
 */
public final class FootprintReportRequest {
    /**
     * Kept as text, as JdGoodListBean and FootprintReportGoods carry it.
     */
    private String goodsId;
    private String mallType;
    /**
     * Boxed Integer, so a category that was never set stays null rather than becoming 0.
     */
    private Integer categoryId;
    private String goodsName;
    /**
     * Prices, amounts and the sale count below are held as strings, matching FootprintReportGoods,
     * so they can be copied across without parsing.
     */
    private String goodsMainImage;
    private String channelPrice;
    private String couponAmount;
    private String rebateAmount;
    private String tkVipPrice;
    private String saleNum;

    /**
     * Getters return the stored value as it is; a field reads null until its setter has run.
     */
    public final String getGoodsId() {
        return this.goodsId;
    }

    /**
     * Setters accept null, which clears the field again.
     */
    public final void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public final String getMallType() {
        return this.mallType;
    }

    public final void setMallType(String mallType) {
        this.mallType = mallType;
    }

    public final Integer getCategoryId() {
        return this.categoryId;
    }

    public final void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public final String getGoodsName() {
        return this.goodsName;
    }

    public final void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public final String getGoodsMainImage() {
        return this.goodsMainImage;
    }

    public final void setGoodsMainImage(String goodsMainImage) {
        this.goodsMainImage = goodsMainImage;
    }

    public final String getChannelPrice() {
        return this.channelPrice;
    }

    public final void setChannelPrice(String channelPrice) {
        this.channelPrice = channelPrice;
    }

    public final String getCouponAmount() {
        return this.couponAmount;
    }

    public final void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public final String getRebateAmount() {
        return this.rebateAmount;
    }

    public final void setRebateAmount(String rebateAmount) {
        this.rebateAmount = rebateAmount;
    }

    public final String getTkVipPrice() {
        return this.tkVipPrice;
    }

    public final void setTkVipPrice(String tkVipPrice) {
        this.tkVipPrice = tkVipPrice;
    }

    public final String getSaleNum() {
        return this.saleNum;
    }

    public final void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }
}
