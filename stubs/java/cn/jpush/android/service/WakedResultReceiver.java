// Stand-in for JPush (cn.jpush.android, the push SDK; not served): told when the app was woken by another app; onWake gets the
// wake type from the broadcast's extra "wake_type".
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra("wake_type", 0));
    }

    public void onWake(int wakeType) {
    }
}
