/*
 * Forwards each Huawei HMS message-service callback one-to-one to a JPush plugin service, passing
 * tokens, messages and errors through unchanged.
 */
package com.cyrelia.mallshop.discount.service;

import cn.jpush.android.service.PluginHuaweiPlatformsService;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class MyHWPushService extends HmsMessageService {
    /**
     * One plugin instance lives as long as this service object and receives all five callbacks,
     * including onNewToken.
     */
    public final PluginHuaweiPlatformsService service = new PluginHuaweiPlatformsService();

    @Override
    public void onDeletedMessages() {
        service.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        service.onMessageReceived(remoteMessage);
    }

    @Override
    public void onMessageSent(String s) {
        service.onMessageSent(s);
    }

    @Override
    public void onNewToken(String s) {
        service.onNewToken(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        service.onSendError(s, e);
    }
}
