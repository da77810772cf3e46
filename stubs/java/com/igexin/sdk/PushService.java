// Stand-in for Getui push (com.igexin.sdk; not served): the service the app extends. The host has no Getui connection,
// so it binds to nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
