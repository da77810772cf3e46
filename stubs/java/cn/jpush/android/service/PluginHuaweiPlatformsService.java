// Stand-in for JPush (cn.jpush.android, the push SDK; not served): its Huawei channel plugin, which hands HMS push events on to
// JPush. The host has no HMS push, so no event ever arrives and there is nothing to hand on.
package cn.jpush.android.service;

import com.huawei.hms.push.RemoteMessage;

public class PluginHuaweiPlatformsService {
    public void onDeletedMessages() {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String msgId, Exception e) {
    }
}
