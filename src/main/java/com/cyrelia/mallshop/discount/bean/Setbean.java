/*
 * Pairs an integer resource id with a title string; the id stays zero and the title null until
 * their setters run.
 */
package com.cyrelia.mallshop.discount.bean;

public final class Setbean {
    public int resoureId;
    public String title;

    public final int getResoureId() {
        return this.resoureId;
    }
    public final String getTitle() {
        return this.title;
    }
    public final void setResoureId(int i) {
        this.resoureId = i;
    }
    public final void setTitle(String str) {
        this.title = str;
    }
}
