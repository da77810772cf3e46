/*
 * Describes one order row with its goods, amount and commission details as public fields with
 * plain getters and setters. Every field is a String except returnedCommissionType, which the
 * constructor sets to 0. The rest stay null until assigned.
 */
package com.cyrelia.mallshop.discount.bean;

public final class OrderListBean {
    /**
     * Money values are kept as text exactly as given. Nothing here parses or adds them, so
     * arithmetic needs conversion first.
     */
    public String amount;
    public String commissionStatusDesc;
    public String goodsId;
    public String goodsImgUrl;
    public String goodsName;
    /**
     * Both an id and an orderId are kept as separate fields, and setting one does not change the
     * other.
     */
    public String id;
    public String orderId;
    /**
     * Order time is raw text, with no format enforced here.
     */
    public String orderTime;
    public String platformType;
    /**
     * Boxed, so calling the setter with null replaces the 0 default, and later unboxing would
     * throw.
     */
    public Integer returnedCommissionType;
    public String userCommission;

    /**
     * Gives returnedCommissionType a non-null start value of 0, so a new row can be read as an int
     * without a null check.
     */
    public OrderListBean() {
        this.returnedCommissionType = 0;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getCommissionStatusDesc() {
        return this.commissionStatusDesc;
    }

    public final String getGoodsId() {
        return this.goodsId;
    }

    public final String getGoodsImgUrl() {
        return this.goodsImgUrl;
    }

    public final String getGoodsName() {
        return this.goodsName;
    }

    public final String getId() {
        return this.id;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getOrderTime() {
        return this.orderTime;
    }

    public final String getPlatformType() {
        return this.platformType;
    }

    public final Integer getReturnedCommissionType() {
        return this.returnedCommissionType;
    }

    public final String getUserCommission() {
        return this.userCommission;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setCommissionStatusDesc(String commissionStatusDesc) {
        this.commissionStatusDesc = commissionStatusDesc;
    }

    public final void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public final void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public final void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public final void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public final void setReturnedCommissionType(Integer returnedCommissionType) {
        this.returnedCommissionType = returnedCommissionType;
    }

    public final void setUserCommission(String userCommission) {
        this.userCommission = userCommission;
    }
}
