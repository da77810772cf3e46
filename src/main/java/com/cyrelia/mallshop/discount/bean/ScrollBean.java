package com.cyrelia.mallshop.discount.bean;

import lib.recycler.adapter.base.module.entity.RemoteDataSource;

public final class ScrollBean implements RemoteDataSource {
    public ItemBean itemBean;

    public ScrollBean(ItemBean itemBean) {
        super();
        this.itemBean = itemBean;
    }

    public final ItemBean getItemBean() {
        return this.itemBean;
    }

    /**
     * Item type comes from the RemoteDataSource default, not from itemBean.
     */
    public int getItemType() {
        return RemoteDataSource.DefaultImpls.getItemType(this);
    }

    /**
     * Delegates to itemBean, so a null itemBean makes this throw NullPointerException.
     */
    @Override
    public boolean isHeader() {
        ItemBean itemBean = this.itemBean;
        return itemBean.isHeader();
    }

    public final void setItemBean(ItemBean itemBean) {
        this.itemBean = itemBean;
    }
}
