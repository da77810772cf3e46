/*
 * Holds one entry of a mall page listing as plain mutable data. Every field is public and also has
 * a getter and setter that read or write it directly, with no checks or conversion. Boxed fields
 * start null, so callers must null-check ids, types, sort and the deleted flag before unboxing.
 * Only needVip is primitive, so it starts false.
 */
package com.cyrelia.mallshop.discount.bean;

public final class MallPageResponse {
    public String appSource;
    public String bizChannelName;
    public Integer bizChannelType;
    /**
     * Timestamps are kept as raw text. Nothing in this class parses or compares them, so ordering
     * by time needs them parsed first.
     */
    public String createTime;
    /**
     * Boxed Boolean, so it has three states: true, false, or null when never set. Auto-unboxing a
     * null value throws NullPointerException.
     */
    public Boolean deleted;
    public String description;
    public Integer groupId;
    public String groupName;
    public Integer id;
    public Integer linkType;
    public String linkUrl;
    public String logo;
    /**
     * Primitive, so a value that was never set reads as false rather than null, unlike the boxed
     * flag above.
     */
    public boolean needVip;
    /**
     * Stored as given; this class neither sorts by it nor checks its range.
     */
    public Integer sort;
    public String tag;
    public String updateTime;

    public MallPageResponse() {
    }

    public final String getAppSource() {
        return this.appSource;
    }

    public final String getBizChannelName() {
        return this.bizChannelName;
    }

    public final Integer getBizChannelType() {
        return this.bizChannelType;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Boolean getDeleted() {
        return this.deleted;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Integer getGroupId() {
        return this.groupId;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final Integer getId() {
        return this.id;
    }

    public final Integer getLinkType() {
        return this.linkType;
    }

    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final String getLogo() {
        return this.logo;
    }

    /**
     * Returns the primitive flag, so unlike the boxed getters it cannot yield null.
     */
    public final boolean getNeedVip() {
        return this.needVip;
    }

    public final Integer getSort() {
        return this.sort;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setBizChannelName(String bizChannelName) {
        this.bizChannelName = bizChannelName;
    }

    public final void setBizChannelType(Integer bizChannelType) {
        this.bizChannelType = bizChannelType;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final void setNeedVip(boolean needVip) {
        this.needVip = needVip;
    }

    public final void setSort(Integer sort) {
        this.sort = sort;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
