/*
 * Request holder that pairs an appSource string, null by default, with an int classify that stays
 * 0 when never set.
 */
package com.cyrelia.mallshop.discount.bean;

public final class GetMineARequest {

    public String appSource;
    public int classify;

    public final String getAppSource() {
        return appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final int getClassify() {
        return classify;
    }

    public final void setClassify(int classify) {
        this.classify = classify;
    }
}
