/*
 * Request holder carrying one appSource string, which is null until setAppSource or a direct field
 * write sets it.
 */
package com.cyrelia.mallshop.discount.bean;

public final class GetATypeRequest {

    public String appSource;

    public final String getAppSource() {
        return appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }
}
