/*
 * Mutable holder for one channel's settings: codes and names, a version string, a callback URL and
 * many int switches, which this class stores without interpreting them. The ints come as single
 * status fields and as five noTag/hasTag pairs (Icon, Desktop, App, Install, DeviceMag), and all
 * of them default to 0. allDesktopAdSwitch is the only boxed field, and its default is 1.
 */
package com.cyrelia.mallshop.discount.bean;

public final class ChannelResponse {
    /**
     * The id is 0 until set.
     */
    public int id;
    /**
     * channelCode and channelSubCode, each with its name, are separate strings, and nothing here
     * ties a sub code to its parent code.
     */
    public String channelCode;
    public String channelName;
    public String channelSubCode;
    public String channelSubName;
    /**
     * appVersion is kept as text with no parsing.
     */
    public String appVersion;
    /**
     * callbackUrl is stored as a raw string that nothing checks for URL form, and the
     * callbackStatus beside it is an independent int.
     */
    public String callbackUrl;
    public int callbackStatus;
    /**
     * This is the first of the five noTag/hasTag int pairs. Each field of a pair is read and
     * written on its own, so code that needs both must fetch both.
     */
    public int noTagIcon;
    public int hasTagIcon;
    public int noTagDesktop;
    public int hasTagDesktop;
    public int noTagApp;
    public int hasTagApp;
    /**
     * protocolStatus and installStatus are plain ints next to the pairs. As with every int here,
     * any value is stored unchecked, and 0 is the default.
     */
    public int protocolStatus;
    public int installStatus;
    public int noTagInstall;
    public int hasTagInstall;
    public int noTagDeviceMag;
    public int hasTagDeviceMag;
    /**
     * channelSwitchStatus is separate from allDesktopAdSwitch below, so setting one leaves the
     * other alone.
     */
    public int channelSwitchStatus;
    public String appSource;
    /**
     * addTime and updateTime stay as strings, so parsing and time comparison are left to callers.
     */
    public String addTime;
    public String updateTime;
    /**
     * Starts at 1, unlike the int fields, which start at 0. It can also be set to null, and
     * unboxing getAllDesktopAdSwitch() into an int then throws NullPointerException.
     */
    public Integer allDesktopAdSwitch = 1;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getChannelCode() {
        return channelCode;
    }

    public final void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final String getChannelSubCode() {
        return channelSubCode;
    }

    public final void setChannelSubCode(String channelSubCode) {
        this.channelSubCode = channelSubCode;
    }

    public final String getChannelSubName() {
        return channelSubName;
    }

    public final void setChannelSubName(String channelSubName) {
        this.channelSubName = channelSubName;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final String getCallbackUrl() {
        return callbackUrl;
    }

    public final void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public final int getCallbackStatus() {
        return callbackStatus;
    }

    public final void setCallbackStatus(int callbackStatus) {
        this.callbackStatus = callbackStatus;
    }

    public final int getNoTagIcon() {
        return noTagIcon;
    }

    public final void setNoTagIcon(int noTagIcon) {
        this.noTagIcon = noTagIcon;
    }

    public final int getHasTagIcon() {
        return hasTagIcon;
    }

    public final void setHasTagIcon(int hasTagIcon) {
        this.hasTagIcon = hasTagIcon;
    }

    public final int getNoTagDesktop() {
        return noTagDesktop;
    }

    public final void setNoTagDesktop(int noTagDesktop) {
        this.noTagDesktop = noTagDesktop;
    }

    public final int getHasTagDesktop() {
        return hasTagDesktop;
    }

    public final void setHasTagDesktop(int hasTagDesktop) {
        this.hasTagDesktop = hasTagDesktop;
    }

    public final int getNoTagApp() {
        return noTagApp;
    }

    public final void setNoTagApp(int noTagApp) {
        this.noTagApp = noTagApp;
    }

    public final int getHasTagApp() {
        return hasTagApp;
    }

    public final void setHasTagApp(int hasTagApp) {
        this.hasTagApp = hasTagApp;
    }

    public final int getProtocolStatus() {
        return protocolStatus;
    }

    public final void setProtocolStatus(int protocolStatus) {
        this.protocolStatus = protocolStatus;
    }

    public final int getInstallStatus() {
        return installStatus;
    }

    public final void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public final int getNoTagInstall() {
        return noTagInstall;
    }

    public final void setNoTagInstall(int noTagInstall) {
        this.noTagInstall = noTagInstall;
    }

    public final int getHasTagInstall() {
        return hasTagInstall;
    }

    public final void setHasTagInstall(int hasTagInstall) {
        this.hasTagInstall = hasTagInstall;
    }

    public final int getNoTagDeviceMag() {
        return noTagDeviceMag;
    }

    public final void setNoTagDeviceMag(int noTagDeviceMag) {
        this.noTagDeviceMag = noTagDeviceMag;
    }

    public final int getHasTagDeviceMag() {
        return hasTagDeviceMag;
    }

    public final void setHasTagDeviceMag(int hasTagDeviceMag) {
        this.hasTagDeviceMag = hasTagDeviceMag;
    }

    public final int getChannelSwitchStatus() {
        return channelSwitchStatus;
    }

    public final void setChannelSwitchStatus(int channelSwitchStatus) {
        this.channelSwitchStatus = channelSwitchStatus;
    }

    public final String getAppSource() {
        return appSource;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final String getAddTime() {
        return addTime;
    }

    public final void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public final String getUpdateTime() {
        return updateTime;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final Integer getAllDesktopAdSwitch() {
        return allDesktopAdSwitch;
    }

    /**
     * Accepts null, which replaces the default of 1.
     */
    public final void setAllDesktopAdSwitch(Integer allDesktopAdSwitch) {
        this.allDesktopAdSwitch = allDesktopAdSwitch;
    }
}
