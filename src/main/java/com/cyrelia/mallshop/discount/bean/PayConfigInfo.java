/*
 * Holds a config value and a status as strings. There are getters only, so the values are written
 * through the public fields.
 */
package com.cyrelia.mallshop.discount.bean;

public final class PayConfigInfo {
    public String configValue;
    public String status;

    public PayConfigInfo() {
    }

    public final String getConfigValue() {
        return this.configValue;
    }

    public final String getStatus() {
        return this.status;
    }
}
