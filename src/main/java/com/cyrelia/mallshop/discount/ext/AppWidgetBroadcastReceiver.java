/*
 * Records in shared preferences that a broadcast with the action CreateAppWidget arrived.
 */
package com.cyrelia.mallshop.discount.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

public final class AppWidgetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals returns false for a null action instead of throwing.
        if (TextUtils.equals(intent.getAction(), "CreateAppWidget")) {
            SPUtils.getInstance().put("isCreateWidget", true);
        }
    }
}
