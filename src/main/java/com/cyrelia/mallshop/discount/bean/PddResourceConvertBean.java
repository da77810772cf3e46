/*
 * Holds the name, channel type and several URL forms of one converted resource, as public strings
 * with plain getters and setters.
 */
package com.cyrelia.mallshop.discount.bean;

public final class PddResourceConvertBean {
    /**
     * Channel type is text, not a number, and is not checked against any set of values.
     */
    public String channelType;
    /**
     * The long, short, mobile and mobile short URLs are independent fields. Nothing derives one
     * from another, so each must be set on its own.
     */
    public String longUrl;
    public String mobileShortUrl;
    public String mobileUrl;
    public String name;
    public String shortUrl;

    public PddResourceConvertBean() {
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getLongUrl() {
        return this.longUrl;
    }

    public final String getMobileShortUrl() {
        return this.mobileShortUrl;
    }

    public final String getMobileUrl() {
        return this.mobileUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getShortUrl() {
        return this.shortUrl;
    }

    public final void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public final void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public final void setMobileShortUrl(String mobileShortUrl) {
        this.mobileShortUrl = mobileShortUrl;
    }

    public final void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
