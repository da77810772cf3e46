// Stand-in for Getui push (com.igexin.sdk; not served): hands the activity another app woke this one with to the
// Getui service. The host has no Getui service, so there is nothing to hand it to.
package com.igexin.sdk;

import android.app.Activity;

public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onActivityCreate(Activity activity) {
    }
}
