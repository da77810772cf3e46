/*
 * Carries the filter and paging values for an order list query, all as strings with plain getters
 * and setters and null until set.
 */
package com.cyrelia.mallshop.discount.bean;

public final class OrderListResquest {
    public String mallPlatform;
    /**
     * Page and page size are text, for example page "1" with pageSize "20". No parsing or range
     * check happens here. The returnedCommissionType below is a String here, unlike the Integer in
     * OrderListBean.
     */
    public String page;
    public String pageSize;
    public String returnedCommissionType;

    public OrderListResquest() {
    }

    public final String getMallPlatform() {
        return this.mallPlatform;
    }

    public final String getPage() {
        return this.page;
    }

    public final String getPageSize() {
        return this.pageSize;
    }

    public final String getReturnedCommissionType() {
        return this.returnedCommissionType;
    }

    public final void setMallPlatform(String mallPlatform) {
        this.mallPlatform = mallPlatform;
    }

    public final void setPage(String page) {
        this.page = page;
    }

    public final void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public final void setReturnedCommissionType(String returnedCommissionType) {
        this.returnedCommissionType = returnedCommissionType;
    }
}
