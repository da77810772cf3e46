/*
 * Holds a page of RowsBean records together with a total count. The total is stored separately and
 * is not derived from rows, so it can differ from rows.size(). rows stays null until setRows is
 * called.
 */
package com.cyrelia.mallshop.discount.bean;

import java.util.List;

public final class YhBean {
    /**
     * getRows returns this same list reference, so changes made through the returned list show in
     * the bean.
     */
    public List<RowsBean> rows;
    /**
     * Defaults to zero when never set, which looks the same as an empty result.
     */
    public int total;

    public final List<RowsBean> getRows() {
        return this.rows;
    }
    public final int getTotal() {
        return this.total;
    }
    public final void setRows(List<RowsBean> list) {
        this.rows = list;
    }
    public final void setTotal(int i) {
        this.total = i;
    }
    /**
     * One record of device, app and request details; every int field defaults to zero and every
     * string to null until assigned.
     */
    public static final class RowsBean {
        public String appSource;
        public String appVersion;
        /**
         * Kept as a raw string; no parsing or format check happens here.
         */
        public String creatTime;
        /**
         * Stored as an int rather than a boolean, so any value is accepted; nothing here limits
         * its range.
         */
        public int deleted;
        public String deviceId;
        public int id;
        public String mobileBrand;
        public int requestCount;
        public String requestName;
        public int useDays;

        public final String getAppSource() {
            return this.appSource;
        }
        public final String getAppVersion() {
            return this.appVersion;
        }
        public final String getCreatTime() {
            return this.creatTime;
        }
        public final int getDeleted() {
            return this.deleted;
        }
        public final String getDeviceId() {
            return this.deviceId;
        }
        public final int getId() {
            return this.id;
        }
        public final String getMobileBrand() {
            return this.mobileBrand;
        }
        public final int getRequestCount() {
            return this.requestCount;
        }
        public final String getRequestName() {
            return this.requestName;
        }
        public final int getUseDays() {
            return this.useDays;
        }
        public final void setAppSource(String str) {
            this.appSource = str;
        }
        public final void setAppVersion(String str) {
            this.appVersion = str;
        }
        public final void setCreatTime(String str) {
            this.creatTime = str;
        }
        public final void setDeleted(int i) {
            this.deleted = i;
        }
        public final void setDeviceId(String str) {
            this.deviceId = str;
        }
        public final void setId(int i) {
            this.id = i;
        }
        public final void setMobileBrand(String str) {
            this.mobileBrand = str;
        }
        public final void setRequestCount(int i) {
            this.requestCount = i;
        }
        public final void setRequestName(String str) {
            this.requestName = str;
        }
        public final void setUseDays(int i) {
            this.useDays = i;
        }

    }
}
