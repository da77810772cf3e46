/*
 * Plain holder for one scene config entry made of five strings, each null until its setter runs.
 * Because onoff and dataType are strings too, callers must parse or compare the text themselves.
 */
package com.cyrelia.mallshop.discount.bean;

/**
 * Description: adSceneConfigVOList
 */
public final class ASceneConfigVO {

    public String dataType;
    public String onoff;
    public String tab;
    public String value;
    /**
     * valueStr is a separate field from value, so setting one leaves the other unchanged.
     */
    public String valueStr;

    public final String getDataType() {
        return dataType;
    }

    public final void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public final String getOnoff() {
        return onoff;
    }

    public final void setOnoff(String onoff) {
        this.onoff = onoff;
    }

    public final String getTab() {
        return tab;
    }

    public final void setTab(String tab) {
        this.tab = tab;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getValueStr() {
        return valueStr;
    }

    public final void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }
}
