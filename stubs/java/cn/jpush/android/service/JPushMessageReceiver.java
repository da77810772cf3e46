// Stand-in for JPush (cn.jpush.android, the push SDK; not served):
// the receiver the app extends. It takes the SDK's broadcast (action ACTION_RECEIVE_MESSAGE, the one the manifest
// gives the app's receiver) and calls the callback for it, with the message object made from the extras
// (constants of JPushInterface; EXTRA_EVENT and the dismissed event are this stand-in's own names):
//   EXTRA_REGISTRATION_ID "cn.jpush.android.REGISTRATION_ID" (sent by JPushInterface.init): onRegister(id);
//   EXTRA_EVENT "cn.jpush.android.EVENT" names what happened:
//     ACTION_NOTIFICATION_OPENED "cn.jpush.android.intent.NOTIFICATION_OPENED": onNotifyMessageOpened,
//     ACTION_NOTIFICATION_DISMISSED "cn.jpush.android.intent.NOTIFICATION_DISMISSED": onNotifyMessageDismiss,
//       both with a NotificationMessage: notificationTitle from EXTRA_NOTIFICATION_TITLE
//       "cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationExtras (JSON text) from EXTRA_EXTRA "cn.jpush.android.EXTRA";
//     ACTION_MESSAGE_RECEIVED "cn.jpush.android.intent.MESSAGE_RECEIVED": onMessage with a CustomMessage: title from
//       EXTRA_TITLE "cn.jpush.android.TITLE", message from EXTRA_MESSAGE "cn.jpush.android.MESSAGE", extra from EXTRA_EXTRA.
// The host has no push server, so only a sender on the device (or a test) sends the events.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
        if (id != null) {
            onRegister(context, id);
        }
        String event = intent.getStringExtra(JPushInterface.EXTRA_EVENT);
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(event)) {
            CustomMessage message = new CustomMessage();
            message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessage(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(event)
                || JPushInterface.ACTION_NOTIFICATION_DISMISSED.equals(event)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(event)) {
                onNotifyMessageOpened(context, message);
            } else {
                onNotifyMessageDismiss(context, message);
            }
        }
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
