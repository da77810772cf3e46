/*
 * Receives Xiaomi push callbacks and hands all five to a JPush plugin receiver unchanged, doing
 * nothing else itself. Because this class adds no logic of its own, any change in behaviour has to
 * go in the plugin or in a rewritten override.
 */
package com.cyrelia.mallshop.discount.receiver;

import android.content.Context;

import cn.jpush.android.service.PluginXiaomiPlatformsReceiver;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XMPushReceiver extends PushMessageReceiver {
    /**
     * Created once per receiver instance and shared by every callback; each override passes on the
     * same context and message it was given.
     */
    public final PluginXiaomiPlatformsReceiver pushPluginReceiver = new PluginXiaomiPlatformsReceiver();

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        pushPluginReceiver.onCommandResult(context, miPushCommandMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        pushPluginReceiver.onNotificationMessageArrived(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        pushPluginReceiver.onNotificationMessageClicked(context, miPushMessage);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        pushPluginReceiver.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Registration results take the same path as command results.
        pushPluginReceiver.onReceiveRegisterResult(context, miPushCommandMessage);
    }
}
