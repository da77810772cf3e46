/*
 * Carries a single login token string for a one-click mobile authentication request; the token
 * starts null until set.
 */
package com.cyrelia.mallshop.discount.bean;

public final class MobileOneClickAuthRequest {
    public String loginToken;

    public MobileOneClickAuthRequest() {
    }

    public final String getLoginToken() {
        return this.loginToken;
    }

    public final void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
