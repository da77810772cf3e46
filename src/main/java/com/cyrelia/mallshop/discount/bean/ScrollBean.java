/*
 * Adapts an ItemBean to the adapter library's SectionEntity, so a sectioned list can tell header
 * rows from content rows.
 */
package com.cyrelia.mallshop.discount.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public final class ScrollBean implements SectionEntity {
    public ItemBean itemBean;

    public ScrollBean(ItemBean itemBean) {
        super();
        this.itemBean = itemBean;
    }

    public final ItemBean getItemBean() {
        return this.itemBean;
    }

    /**
     * Item type comes from the SectionEntity default, not from itemBean.
     */
    public int getItemType() {
        return SectionEntity.DefaultImpls.getItemType(this);
    }

    /**
     * Delegates to the wrapped itemBean. That field must be non-null when this is called, since it
     * is dereferenced directly.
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
