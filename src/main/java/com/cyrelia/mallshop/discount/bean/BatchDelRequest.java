package com.cyrelia.mallshop.discount.bean;

import java.util.List;

/**
 * Body of delcollectionGood: the favourite ids to remove, null until set.
 */
public final class BatchDelRequest {
    private List<Long> goodsRefGoodsIds;

    public final List<Long> getGoodsRefGoodsIds() {
        return this.goodsRefGoodsIds;
    }

    public final void setGoodsRefGoodsIds(List<Long> goodsRefGoodsIds) {
        this.goodsRefGoodsIds = goodsRefGoodsIds;
    }
}
