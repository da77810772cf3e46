/*
 * Mutable holder for one ad slot record. Every field is public, so callers can read or write a
 * field directly or through its accessor. The accessors only return or assign a field, with no
 * validation and no shared state.
 */
package com.cyrelia.mallshop.discount.bean;

public class ABean {
    /**
     * The record id is 0 until setId assigns one, and getId reads this same field back.
     */
    public int id;
    //广告位id
    public int advPositionId;
    //广告位描述
    public String advPosition = "";
    //广告平台名称
    public String advSource;
    //应用包
    public String appSource;
    //广告平台应用id
    public String advAppId;
    //广告平台广告位id
    public String advId = "";
    //广告平台类型
    public String advType;
    //广告位大小
    public String advSize;
    //是否删除
    public int deleted;
    /**
     * This channel string stays null until setAvChannel assigns it. By contrast, advPosition and
     * advId start as empty strings, so their getters return non-null values before any setter
     * runs.
     */
    public String advChannel;
    //扩展字段
    public String ext;
    /**
     * 广告平台类型标识
     */
    public String advRemark;

    /**
     * The default is -1 rather than 0, so a type id that was never set stays apart from any id set
     * to 0 or above. getAvTypeId and setAvTypeId read and write this field.
     */
    public int advTypeId = -1;

    public int getAvTypeId() {
        return advTypeId;
    }

    public void setAvTypeId(int advTypeId) {
        this.advTypeId = advTypeId;
    }

    /**
     * A second type id that also starts at -1 and keeps that value until setExtAvTypeId assigns
     * another.
     */
    public int extAdvTypeId = -1;

    public int getExtAvTypeId() {
        return extAdvTypeId;
    }

    public void setExtAvTypeId(int extAdvTypeId) {
        this.extAdvTypeId = extAdvTypeId;
    }

    public int getId() {
        return this.id;
    }

    public int getAvPositionId() {
        return advPositionId;
    }

    public String getAvPosition() {
        return advPosition;
    }

    public String getAvSource() {
        return advSource;
    }

    public String getAvAppId() {
        return advAppId;
    }

    public String getAvId() {
        return advId;
    }

    public String getAvType() {
        return advType;
    }

    public String getAvSize() {
        return advSize;
    }

    public int getDeleted() {
        return deleted;
    }

    public String getAvChannel() {
        return advChannel;
    }

    public String getExt() {
        return ext;
    }

    public void setAdvRemark(String advRemark) {
        this.advRemark = advRemark;
    }

    public int getRemark() {
        return extAdvTypeId;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAvPositionId(int advPositionId) {
        this.advPositionId = advPositionId;
    }

    public void setAvPosition(String advPosition) {
        this.advPosition = advPosition;
    }

    public void setAvSource(String advSource) {
        this.advSource = advSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public void setAvAppId(String advAppId) {
        this.advAppId = advAppId;
    }

    public void setAvId(String advId) {
        this.advId = advId;
    }

    public void setAvType(String advType) {
        this.advType = advType;
    }

    public void setAvSize(String advSize) {
        this.advSize = advSize;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setAvChannel(String advChannel) {
        this.advChannel = advChannel;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

}
