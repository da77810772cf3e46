/*
 * Carries one goods share URL as raw text; nothing here parses or validates the URL.
 */
package com.cyrelia.mallshop.discount.bean;

public final class ParserGoodsShareUrlRequest {
    public String shareUrl;

    public ParserGoodsShareUrlRequest() {
    }

    public final String getShareUrl() {
        return this.shareUrl;
    }

    public final void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
