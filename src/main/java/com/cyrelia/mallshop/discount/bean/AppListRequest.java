/*
 * Request holder carrying only appSource, a string that stays null until setAppSource assigns it.
 */
package com.cyrelia.mallshop.discount.bean;

public final class AppListRequest {

    public String appSource;

    public final String getAppSource() {
        return appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

}
