/*
 * Mutable holder for one entry: name, image and link URLs, int type, sort and classify values,
 * source, channel and remark strings, status fields, and times kept as strings. Its final
 * accessors only assign and return, so nothing is validated.
 */
package com.cyrelia.mallshop.discount.bean;

public final class GetMineAResponse {
    public int id;
    public String name;
    /**
     * imageUrl and linkUrl are stored as given, with no URL parsing.
     */
    public String imageUrl;
    public String linkUrl;
    /**
     * rsType and rsSort are plain ints that default to 0, and nothing here orders entries by
     * rsSort.
     */
    public int rsType;
    public int rsSort;
    /**
     * classify is an int like the classify field of GetMineARequest, but this class does not check
     * that the two agree.
     */
    public int classify;
    public String appSource;
    public String channelName;
    public String remark;
    /**
     * status and deleted default to 0 and accept any int.
     */
    public int status;
    public int deleted;
    /**
     * createTime and updateTime are strings that callers must parse.
     */
    public String createTime;
    public String updateTime;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final int getRsType() {
        return rsType;
    }

    public final void setRsType(int rsType) {
        this.rsType = rsType;
    }

    public final int getRsSort() {
        return rsSort;
    }

    public final void setRsSort(int rsSort) {
        this.rsSort = rsSort;
    }

    public final int getClassify() {
        return classify;
    }

    public final void setClassify(int classify) {
        this.classify = classify;
    }

    public final String getAppSource() {
        return appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getDeleted() {
        return deleted;
    }

    public final void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final String getUpdateTime() {
        return updateTime;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
