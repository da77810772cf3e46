/*
 * Holds one named entry with a click flag, as mutable public fields.
 */
package com.cyrelia.mallshop.discount.bean;

public final class ScrollLeftBean {
    /**
     * Read through isClick() and written through setClick(), so a caller flipping the flag uses
     * setClick(!isClick()).
     */
    public boolean isClick;
    public String name;

    public ScrollLeftBean(String name, boolean isClick) {
        this.name = "";
        this.name = name;
        this.isClick = isClick;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isClick() {
        return this.isClick;
    }

    public final void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
