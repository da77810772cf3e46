/*
 * Holds a message id and a placed-top type, both null until set.
 */
package com.cyrelia.mallshop.discount.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves both fields null.
 */
public final class MsgRequest {
    public String messageId;
    public Integer placedTopType;

    public final String getMessageId() {
        return this.messageId;
    }

    public final Integer getPlacedTopType() {
        return this.placedTopType;
    }

    public final void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public final void setPlacedTopType(Integer placedTopType) {
        this.placedTopType = placedTopType;
    }
}
