/*
 * Mutable holder that pairs a package name and an app name with an icon Drawable and a cache size
 * stored as a long. No accessor checks or converts its value.
 */
package com.cyrelia.mallshop.discount.bean;

import android.graphics.drawable.Drawable;

public class CacheInfo {
    public String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String appName;
    /**
     * Holds a Drawable reference, so the icon object is shared with whoever set it.
     */
    public Drawable icon;
    public long cacheSize;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }
}
