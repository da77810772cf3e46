/*
 * Carries an oid, a productId and a popup flag as public fields with final accessors. The setters
 * store values unchanged.
 */
package com.cyrelia.mallshop.discount.bean;

public final class winningPopUpBean {
    public String oid;
    public String productId;
    /**
     * This field is a boxed Integer, so it stays null until set. Unboxing it to int while it is
     * null throws NullPointerException.
     */
    public Integer sunOrderPopup;

    public final String getOid() {
        return this.oid;
    }

    public final void setOid(String oid) {
        this.oid = oid;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final Integer getSunOrderPopup() {
        return this.sunOrderPopup;
    }

    public final void setSunOrderPopup(Integer sunOrderPopup) {
        this.sunOrderPopup = sunOrderPopup;
    }
}
