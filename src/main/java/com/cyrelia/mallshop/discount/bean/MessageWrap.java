/*
 * Immutable holder of one message string; getInstance builds a new wrapper on every call.
 */
package com.cyrelia.mallshop.discount.bean;

public class MessageWrap {

    public final String message;

    public MessageWrap(String message) {
        this.message = message;
    }

    public static MessageWrap getInstance(String message) {
        return new MessageWrap(message);
    }
}
