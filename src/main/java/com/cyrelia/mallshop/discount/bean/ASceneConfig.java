/*
 * Holds a list of ASceneConfigVO entries. The list is null until it is set, and the getter returns
 * the stored reference itself rather than a copy.
 */
package com.cyrelia.mallshop.discount.bean;

import java.util.List;

/**
 * Description: 广告场景配置
 */
public final class ASceneConfig {
    public List<ASceneConfigVO> adSceneConfigVOList;

    public final List<ASceneConfigVO> getAdSceneConfigVOList() {
        return adSceneConfigVOList;
    }

    public final void setAdSceneConfigVOList(List<ASceneConfigVO> adSceneConfigVOList) {
        this.adSceneConfigVOList = adSceneConfigVOList;
    }
}
