/*
 * Holder for three strings, appSource, channelName and configKey, each null until its setter or a
 * direct field write sets it. FloatResponse has fields with the same three names, but nothing here
 * converts between the two classes.
 */
package com.cyrelia.mallshop.discount.bean;

public final class HDBean {

    public String appSource;
    public String channelName;
    public String configKey;

    public final String getAppSource() {
        return appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final String getConfigKey() {
        return configKey;
    }

    public final void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

}
