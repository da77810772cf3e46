/*
 * Mutable holder for one type record: id, advType and weights as ints, several strings, and a
 * boxed Long updateTime. The accessors store and return values without checks.
 */
package com.cyrelia.mallshop.discount.bean;

public final class GetATypeResponse {
    /**
     * The id is 0 until set.
     */
    public int id;
    /**
     * 广告商名称
     */
    public String advertisers;
    /**
     * advType is an int kept apart from the string advMark, so setting one leaves the other
     * unchanged.
     */
    public int advType;
    /**
     * 权重
     */
    public int weights;
    /**
     * 广告平台类型标识
     */
    public String advMark;
    /**
     * 包名
     */
    public String appSource;
    /**
     * 更新人
     */
    public String updateUserName;
    /**
     * 修改时间
     */
    public Long updateTime;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getAdvertisers() {
        return advertisers;
    }

    public final void setAdvertisers(String advertisers) {
        this.advertisers = advertisers;
    }

    public final int getAdvType() {
        return advType;
    }

    public final void setAdvType(int advType) {
        this.advType = advType;
    }

    /**
     * Returns weights as stored, with no bounding, so zero or negative weights come back
     * unchanged.
     */
    public final int getWeights() {
        return weights;
    }

    public final void setWeights(int weights) {
        this.weights = weights;
    }

    public final String getAdvMark() {
        return advMark;
    }

    public final void setAdvMark(String advMark) {
        this.advMark = advMark;
    }

    public final String getAppSource() {
        return appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final String getUpdateUserName() {
        return updateUserName;
    }

    public final void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    /**
     * updateTime is a boxed Long and may be null, and unboxing the result into a long then throws
     * NullPointerException.
     */
    public final Long getUpdateTime() {
        return updateTime;
    }

    public final void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
