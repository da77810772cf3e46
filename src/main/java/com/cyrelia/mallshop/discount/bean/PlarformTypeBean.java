/*
 * Describes one selectable platform choice: a name, a type string, an int image source and a
 * selection flag, all mutable.
 */
package com.cyrelia.mallshop.discount.bean;

public final class PlarformTypeBean {
    public int imageSource;
    /**
     * Read through isSelecor() and written through setSelecor(), so a toggle is
     * setSelecor(!isSelecor()).
     */
    public boolean isSelecor;
    public String name;
    public String type;

    public PlarformTypeBean(String name, String type, int imageSource, boolean isSelecor) {
        this.name = name;
        this.type = type;
        this.imageSource = imageSource;
        this.isSelecor = isSelecor;
    }

    public final int getImageSource() {
        return this.imageSource;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isSelecor() {
        return this.isSelecor;
    }

    public final void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSelecor(boolean isSelecor) {
        this.isSelecor = isSelecor;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Delegates to the full constructor with a null name and type, image source 0 and selection
     * off.
     */
    public PlarformTypeBean() {
        this(null, null, 0, false);
    }
}
