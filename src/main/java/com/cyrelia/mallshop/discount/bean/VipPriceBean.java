/*
 * A list that only holds VipPriceBeanItem. Each lookup or removal that takes an Object first
 * checks the argument's type. A match goes to a typed overload, and that overload calls
 * ArrayList's own method through super.
 */
package com.cyrelia.mallshop.discount.bean;

import java.util.ArrayList;

public final class VipPriceBean extends ArrayList<VipPriceBeanItem> {
    public boolean contains(VipPriceBeanItem vipPriceBeanItem) {
        // Casting to Object and calling through super binds to ArrayList's method rather than this
        // class's Object override, so the call cannot loop back here.
        return super.contains((Object) vipPriceBeanItem);
    }

    public int getSize() {
        // Calls super.size() because size() below delegates here, and calling size() would recurse
        // forever.
        return super.size();
    }

    public int indexOf(VipPriceBeanItem vipPriceBeanItem) {
        return super.indexOf((Object) vipPriceBeanItem);
    }

    public int lastIndexOf(VipPriceBeanItem vipPriceBeanItem) {
        return super.lastIndexOf((Object) vipPriceBeanItem);
    }

    public final VipPriceBeanItem removeItemAt(int i) {
        return removeAt(i);
    }

    public VipPriceBeanItem removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        // Anything that is not a VipPriceBeanItem, null included, returns false without searching
        // the list, so a stored null is never reported as present.
        if (obj instanceof VipPriceBeanItem) {
            return contains((VipPriceBeanItem) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof VipPriceBeanItem) {
            return indexOf((VipPriceBeanItem) obj);
        }
        // -1 is the same not-found value that ArrayList returns.
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof VipPriceBeanItem) {
            return lastIndexOf((VipPriceBeanItem) obj);
        }
        return -1;
    }

    public boolean remove(VipPriceBeanItem vipPriceBeanItem) {
        return super.remove((Object) vipPriceBeanItem);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof VipPriceBeanItem) {
            return remove((VipPriceBeanItem) obj);
        }
        return false;
    }
}
