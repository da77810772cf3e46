/*
 * Carries one search keyword entry with its display and link settings as mutable public fields,
 * each also exposed through a plain getter and setter. The constructor gives the numeric fields
 * non-null starting values, so a freshly built instance can be unboxed without a null check. The
 * string fields stay null until set.
 */
package com.cyrelia.mallshop.discount.bean;

public final class MallSearchKeyWordHoList {
    public String appSource;
    public String colorCode;
    public String createTime;
    /**
     * Integer here, not Boolean. The constructor sets it to 0, and any other number a caller
     * stores is kept unchanged.
     */
    public Integer deleted;
    /**
     * Primitive flag, false until set. Nothing here ties it to colorCode, so colorCode may hold a
     * value while this stays false.
     */
    public boolean enableColor;
    public boolean hotIconFlag;
    public Integer id;
    public String jumpWord;
    public String keyWord;
    public Integer keyWordType;
    public String label;
    public Integer linkType;
    public String linkUrl;
    public Integer sort;
    public String updateTime;
    /**
     * Stored as given; no ordering by weight or sort happens in this class.
     */
    public Integer weight;

    /**
     * Starting values: id, weight, keyWordType, sort and deleted become 0, and linkType becomes 1.
     * For example, getLinkType() on a new instance returns 1 and getWeight() returns 0. Setters
     * can still store null afterwards.
     */
    public MallSearchKeyWordHoList() {
        this.id = 0;
        this.weight = 0;
        this.keyWordType = 0;
        this.sort = 0;
        this.deleted = 0;
        this.linkType = 1;
    }

    public final String getAppSource() {
        return this.appSource;
    }

    public final String getColorCode() {
        return this.colorCode;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Integer getDeleted() {
        return this.deleted;
    }

    public final boolean getEnableColor() {
        return this.enableColor;
    }

    public final boolean getHotIconFlag() {
        return this.hotIconFlag;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getJumpWord() {
        return this.jumpWord;
    }

    public final String getKeyWord() {
        return this.keyWord;
    }

    public final Integer getKeyWordType() {
        return this.keyWordType;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Integer getLinkType() {
        return this.linkType;
    }

    public final String getLinkUrl() {
        return this.linkUrl;
    }

    public final Integer getSort() {
        return this.sort;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final Integer getWeight() {
        return this.weight;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public final void setEnableColor(boolean enableColor) {
        this.enableColor = enableColor;
    }

    public final void setHotIconFlag(boolean hotIconFlag) {
        this.hotIconFlag = hotIconFlag;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setJumpWord(String jumpWord) {
        this.jumpWord = jumpWord;
    }

    public final void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public final void setKeyWordType(Integer keyWordType) {
        this.keyWordType = keyWordType;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final void setSort(Integer sort) {
        this.sort = sort;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setWeight(Integer weight) {
        this.weight = weight;
    }
}
