/*
 * Groups a title with a list of BizChannel entries; both are given at construction and can be
 * replaced through setters.
 */
package com.cyrelia.mallshop.discount.bean;

import java.util.List;

public final class ScrollRightBean {
    public List<BizChannel> bizChannel;
    public String title;

    /**
     * The list is kept by reference, so later changes to the caller's list show through
     * getBizChannel().
     */
    public ScrollRightBean(String title, List<BizChannel> bizChannel) {
        this.title = title;
        this.bizChannel = bizChannel;
    }

    public final List<BizChannel> getBizChannel() {
        return this.bizChannel;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBizChannel(List<BizChannel> bizChannel) {
        this.bizChannel = bizChannel;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
