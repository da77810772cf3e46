/*
 * An event type with no fields, so instances carry no data.
 */
package com.cyrelia.mallshop.discount.bean;

public class WXSuccessPayEvent {
    public WXSuccessPayEvent() {
    }
}
