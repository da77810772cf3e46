/*
 * Mutable event object holding a connected flag plus temperature, percent, health and connection
 * type values. Its three constructors fill none, one or two of these fields, and the rest are set
 * afterwards through setters or direct field writes.
 */
package com.cyrelia.mallshop.discount.bean;

public final class BatteryConnectEvent {
    /**
     * The no-argument form leaves isConnected false, every int at 0 and batteryTem null.
     */
    public BatteryConnectEvent() {
    }

    public BatteryConnectEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * Sets both the flag and conncectType, while percent, batteryHealth and batteryTem still need
     * their setters.
     */
    public BatteryConnectEvent(boolean isConnected, int conncectType) {
        this.isConnected = isConnected;
        this.conncectType = conncectType;
    }

    public boolean isConnected;
    public String batteryTem;
    public int percent;
    public int batteryHealth;
    public int conncectType;

    public final int getPercent() {
        return percent;
    }

    public final void setPercent(int percent) {
        this.percent = percent;
    }

    public final int getBatteryHealth() {
        return batteryHealth;
    }

    public final void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public final int getConncectType() {
        return conncectType;
    }

    public final void setConncectType(int conncectType) {
        this.conncectType = conncectType;
    }

    public final String getBatteryTem() {
        return batteryTem;
    }

    public final void setBatteryTem(String batteryTem) {
        this.batteryTem = batteryTem;
    }

    public final boolean isConnected() {
        return isConnected;
    }

    /**
     * The setter name drops the is prefix, yet it writes the same isConnected field that
     * isConnected() reads.
     */
    public final void setConnected(boolean b) {
        isConnected = b;
    }
}
