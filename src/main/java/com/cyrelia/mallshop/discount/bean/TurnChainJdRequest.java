package com.cyrelia.mallshop.discount.bean;

/**
 * Body of getTurnChainJd: the JD goods url to convert, null until set.
 */
public final class TurnChainJdRequest {
    private String materialId;

    public final String getMaterialId() {
        return this.materialId;
    }

    public final void setMaterialId(String materialId) {
        this.materialId = materialId;
    }
}
