/*
 * Holder for two strings, url and iocUrl, both null until their setters run, with no checking or
 * conversion.
 */
package com.cyrelia.mallshop.discount.bean;

public final class FloatBean {
    public String url;
    public String iocUrl;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getIocUrl() {
        return iocUrl;
    }

    public final void setIocUrl(String iocUrl) {
        this.iocUrl = iocUrl;
    }
}
