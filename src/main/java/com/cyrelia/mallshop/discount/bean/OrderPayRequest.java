/*
 * Carries the single product id for a payment request, held as text and null until set.
 */
package com.cyrelia.mallshop.discount.bean;

public final class OrderPayRequest {
    public String productId;

    public OrderPayRequest() {
    }

    public final String getProductId() {
        return this.productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }
}
