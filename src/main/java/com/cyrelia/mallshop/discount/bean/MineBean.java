/*
 * Pairs a display name with an int image source, as mutable public fields with getters and
 * setters.
 */
package com.cyrelia.mallshop.discount.bean;

public final class MineBean {
    public int imageSource;
    public String name;

    public MineBean(String name, int imageSource) {
        this.name = name;
        this.imageSource = imageSource;
    }

    public final int getImageSource() {
        return this.imageSource;
    }

    public final String getName() {
        return this.name;
    }

    public final void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Delegates to the main constructor, leaving name null and imageSource 0.
     */
    public MineBean() {
        this(null, 0);
    }
}
