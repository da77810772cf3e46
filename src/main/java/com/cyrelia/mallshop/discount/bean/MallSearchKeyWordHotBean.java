/*
 * Wraps one page of keyword entries together with its paging counters, as public fields with plain
 * getters and setters. The records list is held by reference and starts null, so callers must
 * check it before iterating.
 */
package com.cyrelia.mallshop.discount.bean;

import java.util.List;

public final class MallSearchKeyWordHotBean {
    public Integer current;
    public Boolean optimizeCountSql;
    public Integer pages;
    public List<MallSearchKeyWordHoList> records;
    public Boolean searchCount;
    public Integer size;
    public Integer total;

    /**
     * Defaults describe page 1 of 1 with size 10 and total 0. These counters are not recomputed
     * from one another, so setting total does not change pages.
     */
    public MallSearchKeyWordHotBean() {
        this.total = 0;
        this.size = 10;
        this.current = 1;
        this.pages = 1;
    }

    public final Integer getCurrent() {
        return this.current;
    }

    public final Boolean getOptimizeCountSql() {
        return this.optimizeCountSql;
    }

    public final Integer getPages() {
        return this.pages;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this bean.
     */
    public final List<MallSearchKeyWordHoList> getRecords() {
        return this.records;
    }

    public final Boolean getSearchCount() {
        return this.searchCount;
    }

    public final Integer getSize() {
        return this.size;
    }

    public final Integer getTotal() {
        return this.total;
    }

    public final void setCurrent(Integer current) {
        this.current = current;
    }

    public final void setOptimizeCountSql(Boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public final void setPages(Integer pages) {
        this.pages = pages;
    }

    public final void setRecords(List<MallSearchKeyWordHoList> records) {
        this.records = records;
    }

    public final void setSearchCount(Boolean searchCount) {
        this.searchCount = searchCount;
    }

    public final void setSize(Integer size) {
        this.size = size;
    }

    public final void setTotal(Integer total) {
        this.total = total;
    }
}
