/*
 * Mutable holder for one config record: a configKey with its configValue and lastValues strings,
 * plus name, channel, app source, remark, int type/status/deleted fields and two timestamps kept
 * as strings. The accessors only store and return, so nulls and any int values pass through
 * untouched.
 */
package com.cyrelia.mallshop.discount.bean;

public final class FloatResponse {
    /**
     * The id is 0 until set.
     */
    public int id;
    public String name;
    /**
     * configKey, configValue and lastValues are three independent strings, and setting configValue
     * does not move the old value into lastValues.
     */
    public String configKey;
    public String configValue;
    public String lastValues;
    public String channelName;
    public String appSource;
    /**
     * type is an int that defaults to 0, so an unset type reads the same as an explicit 0.
     */
    public int type;
    public String remark;
    /**
     * status and deleted are unchecked ints and stay at 0 until set.
     */
    public int status;
    public int deleted;
    /**
     * createTime and updateTime are raw strings, so parsing and ordering are left to callers.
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

    public final String getConfigKey() {
        return configKey;
    }

    public final void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public final String getConfigValue() {
        return configValue;
    }

    public final void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public final String getLastValues() {
        return lastValues;
    }

    public final void setLastValues(String lastValues) {
        this.lastValues = lastValues;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final String getAppSource() {
        return appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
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
