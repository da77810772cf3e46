/*
 * Carries one order number string for a request; it stays null until setOrderNo is called.
 */
package com.cyrelia.mallshop.discount.bean;

public final class OrderNoRequest {
    public String orderNo;

    public OrderNoRequest() {
    }

    public final String getOrderNo() {
        return this.orderNo;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
