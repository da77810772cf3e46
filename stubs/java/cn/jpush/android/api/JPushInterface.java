// Stand-in for JPush (cn.jpush.android, the push SDK; not served):
// the host has no push server, so init registers with a local id: a random id made once and kept in the
// SharedPreferences file "jpush.local", then handed to the app's JPushMessageReceiver as a broadcast
// (action ACTION_RECEIVE_MESSAGE with the extra EXTRA_REGISTRATION_ID), as the SDK does on registering.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** This stand-in's own: the extra naming the event of an ACTION_RECEIVE_MESSAGE broadcast, and the dismissed event. */
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    private static final String PREFS = "jpush.local";
    private static final String KEY_ID = "registration_id";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        String id = prefs(context).getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs(context).edit().putString(KEY_ID, id).commit();
        }
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    /** The local id once init has run, else "" (the SDK's answer before registering). */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_ID, "");
    }
}
