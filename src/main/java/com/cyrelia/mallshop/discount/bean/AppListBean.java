/*
 * Mutable holder for one app list entry, made of public string and int fields. The final getters
 * and setters only store and return values, so null strings and any int values pass through
 * unchecked.
 */
package com.cyrelia.mallshop.discount.bean;

public final class AppListBean {

    /**
     * The id is 0 until setId assigns one.
     */
    public int id;
    public String appSource;
    public String channelName;
    public String name;
    public String iocUrl;
    public String buttonname;
    public String description;
    public String appUrl;
    public String remark;
    /**
     * status and deleted are plain ints with no range checks, so any value, negative included, is
     * stored as given.
     */
    public int status;
    /**
     * appSort is an int that defaults to 0, and nothing in this class sorts entries by it.
     */
    public int appSort;
    public int deleted;
    /**
     * createTime is kept as a String, not a parsed time, so callers must parse it before ordering
     * or comparing times.
     */
    public String createTime;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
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

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getIocUrl() {
        return iocUrl;
    }

    public final void setIocUrl(String iocUrl) {
        this.iocUrl = iocUrl;
    }

    public final String getButtonname() {
        return buttonname;
    }

    public final void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getAppUrl() {
        return appUrl;
    }

    public final void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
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

    public final int getAppSort() {
        return appSort;
    }

    public final void setAppSort(int appSort) {
        this.appSort = appSort;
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
}
