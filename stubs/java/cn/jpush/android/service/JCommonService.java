// Stand-in for JPush (cn.jpush.android, the push SDK; not served): the service the SDK runs its connection in. The host has no push
// connection, so it binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
