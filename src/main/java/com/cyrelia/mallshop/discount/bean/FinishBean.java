/*
 * Holds one item's type, fixed at construction, plus an optional boxed item id and an AP value.
 * toString joins the id and the type with ==.
 */
package com.cyrelia.mallshop.discount.bean;

import com.cyrelia.mallshop.discount.aa.AP;

public final class FinishBean {
    public Integer itemId;
    public AP aPositionEnum;
    public final int itemType;

    public FinishBean(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public final Integer getItemId() {
        return itemId;
    }

    public final void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public final AP getAPositionEnum() {
        return aPositionEnum;
    }

    public final void setAPositionEnum(AP aPositionEnum) {
        this.aPositionEnum = aPositionEnum;
    }


    @Override
    public String toString() {
        // For example, id 5 with type 2 gives "5==2", while an unset id gives "null==2".
        return itemId + "==" + getItemType();
    }
}
