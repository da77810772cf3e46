/*
 * Holds one interval value for the registration popup, starting at 0 rather than null.
 */
package com.cyrelia.mallshop.discount.bean;

public final class RegistPopTime {
    public Integer registPopIntervalTime;

    public RegistPopTime() {
        this.registPopIntervalTime = 0;
    }

    /**
     * Returns 0 on a new instance, and null if null was stored through the setter or the public
     * field.
     */
    public final Integer getRegistPopIntervalTime() {
        return this.registPopIntervalTime;
    }

    public final void setRegistPopIntervalTime(Integer registPopIntervalTime) {
        this.registPopIntervalTime = registPopIntervalTime;
    }
}
